/*
 * Presenter side of season playback: load by key, then route episodes, movies or an error to the
 * view.
 */
package com.dalravan.vod.ebonylifetv.presenters;

import com.dalravan.vod.ebonylifetv.models.EpisodesItem;
import com.dalravan.vod.ebonylifetv.models.Movie;

import java.util.ArrayList;

public interface SeasonContract {

    void loadSeason(String key);

    void showError();
    void showEpisodes(ArrayList<EpisodesItem> episodes);
    void showMovies(ArrayList<Movie> movies);
}
