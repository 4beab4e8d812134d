/*
 * Gives landing-page sections a shared base. Subclasses pick an item layout, and optionally a
 * header layout, through the constructors, then supply their own counts and binding to the
 * sectioned adapter library.
 */
package com.dalravan.vod.ebonylifetv.adapters;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection;

/**
 * Base section built from an item layout and, optionally, a header layout.
 */
public abstract class BaseSectionAdapter extends StatelessSection {

    /**
     * Item-only section, with no header view.
     */
    public BaseSectionAdapter(final @LayoutRes int itemLayoutId) {
        super(SectionParameters.builder().itemResourceId(itemLayoutId).build());

    }
    public BaseSectionAdapter(final @LayoutRes int headerLayoutId, final @LayoutRes int itemLayoutId) {
        super(SectionParameters.builder().headerResourceId(headerLayoutId).itemResourceId(itemLayoutId).build());


    }

    /**
     * Empty, so subclasses that call super here lose nothing.
     */
    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

}
