/*
 * Fills the fragment's three @BindView fields from the inflated layout when ButterKnife.bind runs;
 * ButterKnife finds this class by the fragment's class name plus _ViewBinding.
 */
package com.dalravan.vod.ebonylifetv.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalravan.vod.ebonylifetv.R;

public class SerieSeasonForTVODFragment_ViewBinding implements Unbinder {
  public SerieSeasonForTVODFragment_ViewBinding(SerieSeasonForTVODFragment target, View source) {
    // findRequiredViewAsType throws when the layout lacks a view with the id or it has the wrong
    // type, and the quoted field name goes into that message.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.emptyTextView = Utils.findRequiredViewAsType(source, R.id.empty, "field 'emptyTextView'", TextView.class);
  }

  /**
   * The body is empty, so the three fields keep their views after unbind.
   */
  @Override
  public void unbind() {
  }
}
