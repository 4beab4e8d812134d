package com.dalravan.vod.ebonylifetv.adapters;

import android.content.Context;

/**
 * Minimal screen contract: toggle a loading indicator and supply a Context.
 */
public interface ContentView {

    void showLoading();

    void hideLoading();

    Context getContext();
}
