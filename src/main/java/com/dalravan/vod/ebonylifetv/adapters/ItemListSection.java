package com.dalravan.vod.ebonylifetv.adapters;

import android.content.res.AssetManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.midedex.SessionManager;
import com.dalravan.vod.ebonylifetv.MainActivity;
import com.dalravan.vod.ebonylifetv.R;
import com.dalravan.vod.ebonylifetv.fragments.FragmentDrawer;
import com.dalravan.vod.ebonylifetv.fragments.CategoryHeader;
import com.dalravan.vod.ebonylifetv.utils.AppUtils;

import io.github.luizgrp.sectionedrecyclerviewadapter.b_2;
import io.github.luizgrp.sectionedrecyclerviewadapter.d_2;

import java.util.ArrayList;

/**
 * Section of a list used for the drawer menu
 */
public class ItemListSection extends d_2 {

    private final ArrayList<CategoryHeader> items;
    private final FragmentDrawer.ItemSelectListener listener;
    private final AssetManager assets;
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
        super(b_2.a().b(R.layout.item_menu).a());
        this.items = items;
        this.listener = listener;
        this.assets = assets;
        this.drawer = drawer;
    }

    @Override
    public int a() {
        return items.size();
    }

    @Override
    public void b(RecyclerView.d0 holder, final int position) {
        final ItemListHolder itemHolder = (ItemListHolder) holder;

        itemHolder.title.setText(items.get(position).getTitle());
        // the item is only opened while the session is still valid
        itemHolder.root.setOnClickListener(v -> SessionManager.Companion.getInstance().checkSession(
                AppUtils.getSessionToken(drawer.j().getApplicationContext()),
                active -> {
                    if(active) {
                        listener.onItemSelected(items.get(position));
                    } else {
                        ((MainActivity) drawer.j()).showSessionExpiredDialog();
                    }
                }));
    }

    @Override
    public RecyclerView.d0 e(View view) {
        return new ItemListHolder(view);
    }

    /**
     * Container of visual interface
     */

    private class ItemListHolder extends RecyclerView.d0 {

        private View root;
        private final TextView title;

        public ItemListHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            root = itemView;
        }
    }
}
