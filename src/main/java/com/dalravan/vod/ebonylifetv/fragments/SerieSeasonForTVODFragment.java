/*
 * Shows the detail of one series or movie, chosen by the key in the arguments, as a single section
 * in a RecyclerView. onCreateView binds the views, reads the key and the flag, shows a loading
 * dialog and asks SeasonDataPresenter to load, and the outcome arrives through the
 * SeasonDetailView methods. showSeason rebuilds the adapter with a SeasonAdapter when the response
 * has seasons, or a MovieDetailAdapter when it has a movie. clearItems stops the spinner and,
 * before any data has loaded, swaps the list for the empty view. openVideo turns a map of URLs
 * into a one-item playlist for MainActivity.
 */
package com.dalravan.vod.ebonylifetv.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.midedex.analytics.SmvAnalytics;
import com.dalravan.vod.ebonylifetv.MainActivity;
import com.dalravan.vod.ebonylifetv.R;
import com.dalravan.vod.ebonylifetv.adapters.DividerDecoration;
import com.dalravan.vod.ebonylifetv.adapters.MovieDetailAdapter;
import com.dalravan.vod.ebonylifetv.adapters.SeasonAdapter;
import com.dalravan.vod.ebonylifetv.adapters.SeasonDetailView;
import com.dalravan.vod.ebonylifetv.models.Movie;
import com.dalravan.vod.ebonylifetv.models.SeasonSerieOrMoviesResponse;
import com.dalravan.vod.ebonylifetv.presenters.SeasonDataPresenter;
import com.dalravan.vod.ebonylifetv.utils.AppUtils;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class SerieSeasonForTVODFragment extends BaseContentFragment implements SeasonDetailView, SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.empty)
    TextView emptyTextView;

    /**
     * Set from the "key" argument, and the same key is reloaded on every refresh.
     */
    private String seriesKey;

    private SeasonDataPresenter presenter;

    private SectionedRecyclerViewAdapter sectionAdapter;
    /**
     * Read from "isComeFromComingSoon" and handed to whichever section adapter bindSections
     * builds.
     */
    private boolean comeFromComingSoon = false;

    private MainActivity mainActivity;
    private LinearLayoutManager layoutManager;

    /**
     * Turns true once bindSections has run, and from then on clearItems leaves the current list on
     * screen.
     */
    private boolean dataLoaded = false;

    /**
     * Always stores false for isComeFromComingSoon; newInstanceComingSoon is the factory that sets
     * the flag.
     */
    public static SerieSeasonForTVODFragment newInstance(String key) {
        SerieSeasonForTVODFragment fragment = new SerieSeasonForTVODFragment();
        Bundle args = new Bundle();
        args.putString("key", key);
        args.putBoolean("isComeFromComingSoon", false);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Covers a load that is still pending when the fragment pauses.
        AppUtils.dismissLoadingDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs the fragment's tag as the screen name on every resume.
        SmvAnalytics.Companion.getInstance().logScreenName(getTag());
    }

    @Override
    public void onRefresh() {
        // Posting queues the reload on the main thread instead of running it inside the refresh
        // callback, and showSeason or clearItems later stops the spinner.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                presenter.loadSeason(seriesKey);
            }
        });
    }

    public static SerieSeasonForTVODFragment newInstanceComingSoon(String key, boolean comeFromComingSoon) {
        SerieSeasonForTVODFragment fragment = new SerieSeasonForTVODFragment();
        Bundle args = new Bundle();
        args.putString("key", key);
        args.putBoolean("isComeFromComingSoon", comeFromComingSoon);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_series_detail, container, false);
        mainActivity = (MainActivity) getActivity();
        ButterKnife.bind(this, rootView);
        // The arguments must come from one of the two factories, because getArguments() is null
        // otherwise and the next line would throw.
        Bundle args = getArguments();
        seriesKey = args.getString("key");
        comeFromComingSoon = args.getBoolean("isComeFromComingSoon");

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));

        recyclerView.addItemDecoration(new DividerDecoration(getActivity().getApplicationContext(), LinearLayoutManager.HORIZONTAL));

        presenter = new SeasonDataPresenter(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        layoutManager = new LinearLayoutManager(getContext());
        // This replaces the manager set a few lines above, and the layoutManager field holds the
        // one in use.
        recyclerView.setLayoutManager(layoutManager);
        // This dialog is dismissed by whichever of showSeason, clearItems or onPause runs first.
        AppUtils.showLoadingDialog(getActivity(), getString(R.string.getting_pakages_text));
        presenter.loadSeason(seriesKey);
        return rootView;
    }

    @Override
    public void showSeason(SeasonSerieOrMoviesResponse season) {
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        emptyTextView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        // A new adapter on every call drops the sections from any earlier load, so a refresh shows
        // only the latest response.
        sectionAdapter = new SectionedRecyclerViewAdapter();
        recyclerView.setAdapter(sectionAdapter);
        // The country code is handed to the section adapters.
        String countryCode = AppUtils.getCountryCode(mainActivity.getApplicationContext());

        bindSections(season, countryCode);
        AppUtils.dismissLoadingDialog();
    }

    @Override
    public void clearItems() {
        AppUtils.dismissLoadingDialog();
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        // This runs only before the first successful load, so a failed refresh keeps the earlier
        // content visible.
        if (!dataLoaded) {
            recyclerView.setVisibility(View.GONE);
            emptyTextView.setVisibility(View.VISIBLE);
        }
    }

    private void bindSections(SeasonSerieOrMoviesResponse season, String countryCode) {
        // Seasons take priority, so a response with both seasons and a movie gets only a
        // SeasonAdapter. With neither, no section is added, yet dataLoaded still turns true.
        if (season.getData().getSeasons() != null) {
            sectionAdapter.addSection(new SeasonAdapter(mainActivity, season, comeFromComingSoon,presenter,countryCode));
        } else if (season.getData().getMovie() != null) {
            sectionAdapter.addSection(new MovieDetailAdapter(mainActivity, season, comeFromComingSoon, presenter,countryCode));
        }
        dataLoaded = true;
        sectionAdapter.notifyDataSetChanged();
    }

    @Override
    public void openVideo(HashMap<String, String> videoUrls) {
        Movie movie = new Movie();
        // A missing map entry becomes a null field, since HashMap.get returns null for an absent
        // key.
        movie.setVideo_url(videoUrls.get("video_url"));
        movie.setVideo(videoUrls.get("video_skey"));
        // The single movie is wrapped by Collections.singletonList and copied into an ArrayList,
        // giving playPlaylist a one-item list.
        mainActivity.playPlaylist(new ArrayList<>(Collections.singletonList(movie)));
    }
}
