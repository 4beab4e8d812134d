package com.dalravan.vod.ebonylifetv.adapters;

import android.content.Context;

/**
 * Minimal screen contract: hear whether the email was attached and supply a Context.
 */
public interface ContentView {

    void onEmailAttachFailed();

    void onEmailAttached();

    Context getContext();
}
