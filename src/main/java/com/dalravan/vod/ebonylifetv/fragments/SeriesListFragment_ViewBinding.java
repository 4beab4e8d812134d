/*
 * Assigns SeriesListFragment's three @BindView fields from the source view when ButterKnife.bind
 * is called with that fragment and its root view.
 */
package com.dalravan.vod.ebonylifetv.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalravan.vod.ebonylifetv.R;

public class SeriesListFragment_ViewBinding implements Unbinder {
  public SeriesListFragment_ViewBinding(SeriesListFragment target, View source) {
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    // This layout's list has the id recycler_view_list, not the recycler_view that the season and
    // detail fragments use, and the lookup throws if it is missing.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_list, "field 'recyclerView'", RecyclerView.class);
    target.emptyTextView = Utils.findRequiredViewAsType(source, R.id.empty, "field 'emptyTextView'", TextView.class);
  }

  /**
   * Empty, so unbinding leaves all three fields set.
   */
  @Override
  public void unbind() {
  }
}
