/*
 * Declares the calls through which a content view hands episode or movie lists to play, a denied
 * video, or a season to open back to its host, and asks the host to close or supply a Context.
 */
package com.dalravan.vod.ebonylifetv.adapters;

import android.content.Context;

import com.dalravan.vod.ebonylifetv.models.EpisodesItem;
import com.dalravan.vod.ebonylifetv.models.Movie;
import com.dalravan.vod.ebonylifetv.models.SeasonSerieOrMoviesResponse;

import java.util.ArrayList;

public interface PlayerCallback {

    void playEpisodes(ArrayList<EpisodesItem> items);
    void playMovies(ArrayList<Movie> items);
    void onVideoDenied();
    void openSeason(SeasonSerieOrMoviesResponse response);
    void dismiss();
    Context getContext();
}
