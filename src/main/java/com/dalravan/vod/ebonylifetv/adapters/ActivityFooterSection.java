/*
 * Provides a section of exactly one row, inflated from the footer layout handed to the base
 * section. Its holder binds no data, so the row shows only what that layout itself contains.
 */
package com.dalravan.vod.ebonylifetv.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalravan.vod.ebonylifetv.MainActivity;
import com.dalravan.vod.ebonylifetv.R;

public class ActivityFooterSection extends BaseSectionAdapter {

    public ActivityFooterSection(final MainActivity activity) {
        super(R.layout.item_footer);

    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new ActivityFooterHolder(view);
    }

    @Override
    public int getContentItemsTotal() {
        return 1;
    }

    private class ActivityFooterHolder extends RecyclerView.ViewHolder {
        public ActivityFooterHolder(View itemView) {
            super(itemView);
        }
    }


}
