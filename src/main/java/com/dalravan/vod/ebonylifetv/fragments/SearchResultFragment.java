/*
 * Search results in a two-column grid, rebuilt from scratch as a new sectioned adapter whenever
 * the view is created, refreshed or given new results. Only result groups with at least one
 * element get a section, and the empty text shows when no section was added. newInstance and
 * updateResults both overwrite the single static result, so every instance displays the last
 * search that ran.
 */
package com.dalravan.vod.ebonylifetv.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalravan.vod.ebonylifetv.R;
import com.dalravan.vod.ebonylifetv.adapters.SearchResultSection;
import com.dalravan.vod.ebonylifetv.models.SearchResult;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

/**
 * One SearchResultSection per result group with elements. The result is the static searchResult,
 * so a view rebuilt by detach and attach shows the latest search.
 */
public class SearchResultFragment extends BaseContentFragment {
    public static SearchResult searchResult;

    private RecyclerView recyclerView;
    private TextView emptyTextView;
    private SectionedRecyclerViewAdapter adapter;

    public static SearchResultFragment newInstance(SearchResult result, String query) {
        SearchResultFragment fragment = new SearchResultFragment();
        searchResult = result;
        fragment.title = query;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_search_result, container, false);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        emptyTextView = rootView.findViewById(R.id.empty);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        // Group titles (view type 0) span both columns
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Reads the adapter field at layout time, so it follows whichever adapter
                // showResults installed last. Example: a header takes both columns and each
                // element takes one, so elements pair up under their group title.
                return adapter.getSectionItemViewType(position) == SectionedRecyclerViewAdapter.VIEW_TYPE_HEADER ? 2 : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        showResults();
        return rootView;
    }

    @Override
    public void onRefresh() {
        showResults();
    }

    /**
     * Unlike newInstance, this redraws at once, so it needs the view to exist because showResults
     * uses recyclerView.
     */
    public void updateResults(SearchResult result, String query) {
        searchResult = result;
        title = query;
        showResults();
    }

    private void showResults() {
        adapter = new SectionedRecyclerViewAdapter();
        if (searchResult != null && searchResult.getData() != null) {
            for (SearchResult.DataBean data : searchResult.getData()) {
                if (data.getElements() != null && !data.getElements().isEmpty()) {
                    adapter.addSection(new SearchResultSection(getActivity(), data));
                }
            }
        }
        recyclerView.setAdapter(adapter);
        // The empty text shows only while the new adapter has no items, and is hidden again once a
        // later search fills it.
        emptyTextView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }
}
