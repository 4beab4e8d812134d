/*
 * Builds one drawer-menu row per category header, showing its title. A tapped row first runs an
 * access check for the signed-in user's email. If the session is active, the header goes to the
 * selection listener; otherwise the hosting MainActivity shows its session-expired dialog, so the
 * drawer must be attached to a MainActivity. The section keeps the caller's list object rather
 * than a copy, so the row count follows that list's current size.
 */
package com.dalravan.vod.ebonylifetv.adapters;

import android.content.res.AssetManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.midedex.SmvManager;
import com.dalravan.vod.ebonylifetv.MainActivity;
import com.dalravan.vod.ebonylifetv.R;
import com.dalravan.vod.ebonylifetv.fragments.FragmentDrawer;
import com.dalravan.vod.ebonylifetv.fragments.CategoryHeader;
import com.dalravan.vod.ebonylifetv.utils.AppUtils;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection;

import java.util.ArrayList;

/**
 * Section of a list used for the drawer menu
 */
public class ItemListSection extends StatelessSection {

    /**
     * Held by reference; row positions index straight into this list.
     */
    private final ArrayList<CategoryHeader> items;
    private final FragmentDrawer.ItemSelectListener listener;
    private final AssetManager assets;
    /**
     * Supplies the activity, which gives the application context for the user email and hosts the
     * session-expired dialog.
     */
    private final FragmentDrawer drawer;

    /**
     * Creates a section showing one TextView per item.
     * @see            FragmentDrawer
     * @see            FragmentDrawer.ItemSelectListener
     * @see            CategoryHeader
     *
     *
     * @param items    list of items
     * @param listener selection listener
     * @param assets   project assets
     * @param drawer   drawer controller
     */
    public ItemListSection(ArrayList<CategoryHeader> items, FragmentDrawer.ItemSelectListener listener, AssetManager assets, FragmentDrawer drawer) {
        // Rows are inflated from the menu item layout; only an item layout is set, so the section
        // has no header or footer layout.
        super(SectionParameters.builder().itemResourceId(R.layout.item_menu).build());
        this.items = items;
        this.listener = listener;
        this.assets = assets;
        this.drawer = drawer;
    }

    @Override
    public int getContentItemsTotal() {
        return items.size();
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ItemListHolder itemHolder = (ItemListHolder) holder;

        itemHolder.title.setText(items.get(position).getTitle());
        // the item is only opened while the session is still valid
        itemHolder.root.setOnClickListener(v -> SmvManager.ConfigStore.get().checkAccess(
                AppUtils.getUserEmail(drawer.getActivity().getApplicationContext()),
                active -> {
                    // The position captured at bind time picks the header, so the listener gets
                    // the item this row was bound to.
                    if(active) {
                        listener.onItemSelected(items.get(position));
                    } else {
                        ((MainActivity) drawer.getActivity()).showSessionExpiredDialog();
                    }
                }));
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new ItemListHolder(view);
    }

    /**
     * Container of visual interface
     */

    private class ItemListHolder extends RecyclerView.ViewHolder {

        private View root;
        private final TextView title;

        public ItemListHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            // The whole row is the click target, not only the title text.
            root = itemView;
        }
    }
}
