/*
 * Renders one landing section as a header plus a single row that holds a horizontal RecyclerView.
 * The row nests its own SectionedRecyclerViewAdapter with an ElementsSectionAdapter for the same
 * section, so cards scroll sideways inside the vertical landing list. The header shows the
 * category's menu title. Its button opens that category after an access check against the user's
 * email, or shows the session-expired dialog.
 */
package com.dalravan.vod.ebonylifetv.adapters;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.midedex.SmvManager;
import com.dalravan.vod.ebonylifetv.MainActivity;
import com.dalravan.vod.ebonylifetv.R;
import com.dalravan.vod.ebonylifetv.fragments.Category;
import com.dalravan.vod.ebonylifetv.models.SectionsItem;
import com.dalravan.vod.ebonylifetv.presenters.PresetContract;
import com.dalravan.vod.ebonylifetv.utils.AppUtils;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

public class SectionRowAdapter extends BaseSectionAdapter {

    private final Activity activity;
    private SectionsItem section;
    private final PresetContract listener;
    /**
     * Replaced with a new adapter on each row bind; only the latest one is kept.
     */
    private SectionedRecyclerViewAdapter innerAdapter;
    /**
     * Drives both the header title and the section opened from the header button.
     */
    private Category category;

    public SectionRowAdapter(Activity activity, SectionsItem section, Category category, PresetContract listener) {
        super(R.layout.landing_section_header, R.layout.landing_section_row);
        this.activity = activity;
        this.section = section;
        this.category = category;
        this.listener = listener;
    }

    @Override
    public void onBindItemViewHolder(final RecyclerView.ViewHolder holder, int position) {
        super.onBindItemViewHolder(holder, position);
        RowViewHolder rowHolder = (RowViewHolder) holder;
        // A fresh horizontal LinearLayoutManager, built on the application context, is set on each
        // bind.
        rowHolder.list.setHasFixedSize(true);
        rowHolder.list.setLayoutManager(new LinearLayoutManager(activity.getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        rowHolder.list.setNestedScrollingEnabled(true);
        // With no elements list, the row gets no new adapter and no minimum height.
        if (section.getElements() != null) {
            innerAdapter = new SectionedRecyclerViewAdapter();
            innerAdapter.addSection(new ElementsSectionAdapter(activity, section,listener));
            rowHolder.list.setAdapter(innerAdapter);
            // The minimum height depends on the is_tablet resource: 300 px on tablets, 100 px
            // otherwise.
            if (activity.getResources().getBoolean(R.bool.is_tablet)) {
                rowHolder.list.setMinimumHeight(300);
            } else {
                rowHolder.list.setMinimumHeight(100);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new HeaderViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        RowViewHolder viewHolder = new RowViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        super.onBindHeaderViewHolder(holder);
        HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
        // The title is built from the category, not from the section data.
        headerHolder.title.setText(AppUtils.buildMenuItemTitle(activity.getApplicationContext(),category));
        headerHolder.button.setOnClickListener(view ->
        SmvManager.ConfigStore.get().checkAccess(AppUtils.getUserEmail(activity.getApplicationContext()), isLogged -> {
            // A logged-in result opens the category's section in MainActivity; the activity must
            // be a MainActivity for either branch.
            if (isLogged) {

                ((MainActivity) activity).openSection(category);
            } else {
                ((MainActivity) activity).showSessionExpiredDialog();
            }
        }));
    }

    @Override
    public int getContentItemsTotal() {
        // The whole horizontal list counts as one item below the header.
        return 1;
    }

    private class RowViewHolder extends RecyclerView.ViewHolder {

        RecyclerView list;

        public RowViewHolder(View view) {
            super(view);
            // section_list is the nested horizontal list.
            list = view.findViewById(R.id.section_list);
        }
    }

    private class HeaderViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        Button button;

        public HeaderViewHolder(View view) {
            super(view);
            // section_title and section_button come from the header layout passed to the base
            // constructor.
            title = view.findViewById(R.id.section_title);
            button = view.findViewById(R.id.section_button);

        }
    }

}
