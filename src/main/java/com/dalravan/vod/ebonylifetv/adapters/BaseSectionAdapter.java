package com.dalravan.vod.ebonylifetv.adapters;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;
import io.github.luizgrp.sectionedrecyclerviewadapter.d_2;

/**
 * Base section built from an item layout and, optionally, a header layout.
 */
public class BaseSectionAdapter extends d_2 {

    /**
     * Item-only section with no header layout.
     */
    public BaseSectionAdapter(final @LayoutRes int itemLayoutId) {
        super(SectionParameters.a().b(itemLayoutId).a());

    }
    /**
     * Header layout comes first, then the item layout.
     */
    public BaseSectionAdapter(final @LayoutRes int headerLayoutId, final @LayoutRes int itemLayoutId) {
        super(SectionParameters.a().a(headerLayoutId).b(itemLayoutId).a());


    }

    /**
     * Does nothing, so subclasses can call super before their own binding.
     */
    @Override
    public void b(RecyclerView.ViewHolder holder, int position) {

    }

}
