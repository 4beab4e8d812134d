/*
 * Contract that PresetPresenter talks to: results arrive through showPreset or showError, and taps
 * through openSerie and showMovies. getContext has the same signature as Fragment's, so a fragment
 * meets it without extra code.
 */
package com.dalravan.vod.ebonylifetv.utils;

import android.content.Context;

import com.dalravan.vod.ebonylifetv.models.Movie;
import com.dalravan.vod.ebonylifetv.models.PresetAppResponse;

import java.util.ArrayList;

/**
 * Screen fed by PresetPresenter. showError does nothing unless the screen overrides it, since the
 * login screen shows no preset errors.
 */
public interface PresetView {

    Context getContext();

    void showPreset(PresetAppResponse appResponse);

    default void showError() {
    }

    void openSerie(String key, boolean comingSoon);

    void showMovies(ArrayList<Movie> movies);
}
