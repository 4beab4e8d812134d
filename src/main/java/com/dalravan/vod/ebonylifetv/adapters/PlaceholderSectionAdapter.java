/*
 * Section that shows one row of the placeholder layout and binds nothing into it.
 */
package com.dalravan.vod.ebonylifetv.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalravan.vod.ebonylifetv.R;

/**
 * A placeholder for a section.
 *
 */
public class PlaceholderSectionAdapter extends BaseSectionAdapter {

    public PlaceholderSectionAdapter() {
        super(R.layout.item_placeholder);
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new PlaceholderViewHolder(view);
    }

    @Override
    public int getContentItemsTotal() {
        // Always exactly one placeholder row.
        return 1;
    }

    private class PlaceholderViewHolder extends RecyclerView.ViewHolder {

        /**
         * Only wraps the view; the layout is shown as inflated.
         */
        public PlaceholderViewHolder(View view) {
            super(view);

        }

    }
}
