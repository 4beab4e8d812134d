// Stand-in for the library SectionedRecyclerViewAdapter (io.github.luizgrp), written from its callers in this app.
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A block of rows in a {@link SectionedRecyclerViewAdapter}: an optional header, then its content items. */
public abstract class Section {
    private final Integer headerResourceId;
    private final int itemResourceId;

    public Section(SectionParameters parameters) {
        headerResourceId = parameters.headerResourceId;
        itemResourceId = parameters.itemResourceId;
    }

    final boolean hasHeader() {
        return headerResourceId != null;
    }

    final Integer getHeaderResourceId() {
        return headerResourceId;
    }

    final int getItemResourceId() {
        return itemResourceId;
    }

    /** Rows this section occupies in the adapter, header included. */
    final int getSectionItemsTotal() {
        // Unlike the library's Section, this stub has no footer, no visibility flag and no
        // loading, failed or empty state, so the count is always the content rows plus an optional
        // header.
        return getContentItemsTotal() + (hasHeader() ? 1 : 0);
    }

    public abstract int getContentItemsTotal();

    public abstract RecyclerView.ViewHolder getItemViewHolder(View view);

    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        throw new UnsupportedOperationException("a section with a header resource must implement getHeaderViewHolder()");
    }

    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
    }
}
