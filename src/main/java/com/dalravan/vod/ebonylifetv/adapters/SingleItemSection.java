/*
 * Provides a section of exactly one row, inflated from the empty-item layout handed to the base
 * section. Its holder binds nothing, so the row shows only that layout's own content.
 */
package com.dalravan.vod.ebonylifetv.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalravan.vod.ebonylifetv.R;

public class SingleItemSection extends BaseSectionAdapter {

    public SingleItemSection() {
        super(R.layout.item_empty);
    }


    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new SingleItemHolder(view);
    }

    @Override
    public int getContentItemsTotal() {
        return 1;
    }

    private class SingleItemHolder extends RecyclerView.ViewHolder {
        public SingleItemHolder (View itemView) {
            super(itemView);
        }
    }


}
