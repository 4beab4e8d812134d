package com.dalravan.vod.ebonylifetv.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalravan.vod.ebonylifetv.R;

/**
 * Fills SeriesDetailFragment's recycler view, refresh layout and empty text view from the source
 * view when ButterKnife.bind runs on that fragment.
 */
public class SeriesDetailFragment_ViewBinding implements Unbinder {
  public SeriesDetailFragment_ViewBinding(SeriesDetailFragment target, View source) {
    // findRequiredViewAsType throws when the id is absent or the view is of another type, and it
    // quotes the field name in the error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.emptyTextView = Utils.findRequiredViewAsType(source, R.id.empty, "field 'emptyTextView'", TextView.class);
  }

  /**
   * Nothing is cleared here, so the fields still point at their views after unbind.
   */
  @Override
  public void unbind() {
  }
}
