/*
 * Operations a preset presenter offers: load, open a section, show movies.
 */
package com.dalravan.vod.ebonylifetv.presenters;

import com.dalravan.vod.ebonylifetv.models.Movie;

import java.util.ArrayList;

public interface PresetContract {

    void loadPreset();

    void showSection(String key, boolean comingSoon);

    void showMovies(ArrayList<Movie> movies);
}
