/*
 * Declares what a season or movie detail screen offers: show a response, clear items, open a video
 * from URL data, and give a Context.
 */
package com.dalravan.vod.ebonylifetv.adapters;

import android.content.Context;

import com.dalravan.vod.ebonylifetv.models.SeasonSerieOrMoviesResponse;

import java.util.HashMap;

public interface SeasonDetailView {

    void showSeason(SeasonSerieOrMoviesResponse movieResponse);

    void clearItems();

    void openVideo(HashMap<String, String> urlData);

    Context getContext();
}
