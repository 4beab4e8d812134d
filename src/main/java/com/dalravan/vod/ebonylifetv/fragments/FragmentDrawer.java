/*
 * Drawer list with one entry per Category constant, in declaration order, each title coloured with
 * the category's colour resource through AppUtils. A tap first closes the DrawerLayout given to
 * setUp, then hands the category to the listener given to setSectionListener. Both are plain
 * fields checked for null at tap time, so a tap before either is set skips that step instead of
 * failing.
 */
package com.dalravan.vod.ebonylifetv.fragments;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalravan.vod.ebonylifetv.R;
import com.dalravan.vod.ebonylifetv.adapters.ItemListSection;
import com.dalravan.vod.ebonylifetv.utils.AppUtils;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.util.ArrayList;

/**
 * Navigation drawer listing every Category. A pick closes the drawer and goes to the section
 * listener, which pops the back stack and opens the section.
 */
public class FragmentDrawer extends Fragment {
    private DrawerLayout drawerLayout;
    private SectionSelectListener sectionListener;

    /**
     * The drawer calls only onSectionSelected; the no-op defaults back MainActivity's overrides.
     */
    public interface SectionSelectListener {
        /**
         * The only method an implementer must write; onDismiss and onRetry may be left as the
         * empty defaults.
         */
        void onSectionSelected(Category section);

        default void onDismiss() {
        }

        default void onRetry() {
        }
    }

    /** Hears a pick in the drawer's list. */
    public interface ItemSelectListener {
        void onItemSelected(CategoryHeader item);
    }

    public void setSectionListener(SectionSelectListener listener) {
        sectionListener = listener;
    }

    /**
     * The host's own ActionBarDrawerToggle already drives the toolbar; the drawer is kept to
     * close it on a pick.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar) {
        this.drawerLayout = drawerLayout;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = (RecyclerView) inflater.inflate(R.layout.fragment_drawer, container, false);
        ArrayList<CategoryHeader> items = new ArrayList<>();
        for (Category category : Category.values()) {
            // Sections without a display title are listed under their constant's name.
            String name = category.title.isEmpty() ? category.name().replace('_', ' ') : category.title;
            // Example: a constant NEW_RELEASES with an empty title is listed as NEW RELEASES; a
            // non-empty title is shown unchanged.
            items.add(new CategoryHeader(category, AppUtils.buildColoredTitle(getActivity(), name, category.colorRes)));
        }
        SectionedRecyclerViewAdapter adapter = new SectionedRecyclerViewAdapter();
        // A single ItemListSection holds every entry; it also receives the assets and this
        // fragment.
        adapter.addSection(new ItemListSection(items, item -> {
            // The drawer closes before the listener runs, so it is already shutting when the
            // listener changes the screen.
            if (drawerLayout != null) drawerLayout.closeDrawer(Gravity.START);
            if (sectionListener != null) sectionListener.onSectionSelected(item.getCategory());
        }, getActivity().getAssets(), this));
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setAdapter(adapter);
        return list;
    }
}
