/*
 * Builds the home list in two steps. First, onCreateView and onRefresh install an adapter holding
 * only the placeholder and ask PresetPresenter to load the preset. The presenter then answers
 * through showPreset or showError. showPreset swaps in a new adapter with the highlights first,
 * then one row per preset section in the preset's own order, then the footer. Card taps come back
 * through openSerie and showMovies, which hand off to MainActivity's fragment navigation or to the
 * player.
 */
package com.dalravan.vod.ebonylifetv.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.midedex.analytics.SmvAnalytics;
import com.dalravan.vod.ebonylifetv.MainActivity;
import com.dalravan.vod.ebonylifetv.R;
import com.dalravan.vod.ebonylifetv.adapters.ActivityFooterSection;
import com.dalravan.vod.ebonylifetv.adapters.HighlightsSectionAdapter;
import com.dalravan.vod.ebonylifetv.adapters.PlaceholderSectionAdapter;
import com.dalravan.vod.ebonylifetv.adapters.SectionRowAdapter;
import com.dalravan.vod.ebonylifetv.models.Data;
import com.dalravan.vod.ebonylifetv.models.Movie;
import com.dalravan.vod.ebonylifetv.models.PresetAppResponse;
import com.dalravan.vod.ebonylifetv.models.SectionsItem;
import com.dalravan.vod.ebonylifetv.presenters.PresetPresenter;
import com.dalravan.vod.ebonylifetv.utils.PresetView;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.util.ArrayList;

/**
 * Home screen: the preset's highlights pager, one row per section whose key names a Category,
 * then the footer. A placeholder stands in while the preset loads; a failed load shows the error
 * text instead of the list.
 */
public class HomeFragment extends BaseContentFragment implements PresetView {
    private RecyclerView recyclerView;
    private TextView emptyTextView;
    private PresetPresenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        emptyTextView = rootView.findViewById(R.id.empty);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        ((MainActivity) getActivity()).updateHeader("");
        // Created before onRefresh runs below, since onRefresh calls presenter.loadPreset().
        presenter = new PresetPresenter(this, getActivity().getSharedPreferences("mSharedPreference", Context.MODE_PRIVATE));
        onRefresh();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The screen is logged under this fragment's tag, so the logged name depends on the tag it
        // was added with.
        SmvAnalytics.Companion.getInstance().logScreenName(getTag());
    }

    @Override
    public void onRefresh() {
        SectionedRecyclerViewAdapter adapter = new SectionedRecyclerViewAdapter();
        // A new adapter drops the rows of the last load, so a refresh shows only the placeholder
        // until the presenter answers.
        adapter.addSection(new PlaceholderSectionAdapter());
        recyclerView.setAdapter(adapter);
        presenter.loadPreset();
    }

    @Override
    public void showPreset(PresetAppResponse appResponse) {
        // An error status arrives as a null body.
        Data data = appResponse == null ? null : appResponse.getData();
        if (data == null) {
            showError();
            return;
        }
        SectionedRecyclerViewAdapter adapter = new SectionedRecyclerViewAdapter();
        // Skipped when null or empty, so the list then starts directly with the section rows.
        if (data.getHighlights() != null && !data.getHighlights().isEmpty()) {
            adapter.addSection(new HighlightsSectionAdapter(getActivity(), data.getHighlights(), presenter));
        }
        if (data.getSections() != null) {
            for (SectionsItem section : data.getSections()) {
                // Example: section key home-section-drama finds a Category whose key is drama
                // through the suffix test. A key that matches no Category adds no row.
                Category category = findCategory(section.getKey());
                if (category != null) {
                    adapter.addSection(new SectionRowAdapter(getActivity(), section, category, presenter));
                }
            }
        }
        // Added on every successful load, even when no section matched, so the list always has at
        // least one row.
        adapter.addSection(new ActivityFooterSection((MainActivity) getActivity()));
        emptyTextView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void showError() {
        recyclerView.setVisibility(View.GONE);
        emptyTextView.setVisibility(View.VISIBLE);
    }

    /**
     * A card opens its series: keys containing "tvod" open the TVOD screen.
     */
    @Override
    public void openSerie(String key, boolean comingSoon) {
        // contains is case-sensitive, so only a lowercase tvod counts. Example: key tvod-12 opens
        // SerieSeasonForTVODFragment and serie-12 opens SeriesDetailFragment; both receive
        // comingSoon, and the key is passed on to showFragment too.
        Fragment fragment = key.contains("tvod") ? SerieSeasonForTVODFragment.newInstanceComingSoon(key, comingSoon)
                : SeriesDetailFragment.newInstance(key, comingSoon);
        ((MainActivity) getActivity()).showFragment(fragment, key, true);
    }

    /**
     * A highlight's trailer.
     */
    @Override
    public void showMovies(ArrayList<Movie> movies) {
        playMoviePlaylist(movies);
    }

    /**
     * The Category whose key is the section key, or follows "section-" in it; null for none.
     */
    private static Category findCategory(String key) {
        // A section without a key gets no row instead of failing.
        if (key == null) return null;
        for (Category category : Category.values()) {
            // Constants with an empty key never match. Otherwise the first constant in declaration
            // order whose key equals the section key, or ends it after section-, wins, so
            // overlapping keys are settled by order.
            if (!category.key.isEmpty() && (key.equals(category.key) || key.endsWith("section-" + category.key))) {
                return category;
            }
        }
        return null;
    }
}
