/*
 * Assigns the three @BindView fields of SerieSeasonFragment, finding each view by id in the source
 * view passed in when ButterKnife.bind runs.
 */
package com.dalravan.vod.ebonylifetv.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalravan.vod.ebonylifetv.R;

public class SerieSeasonFragment_ViewBinding implements Unbinder {
  public SerieSeasonFragment_ViewBinding(SerieSeasonFragment target, View source) {
    // findRequiredViewAsType throws when the id is missing or the view has another type, and the
    // message names the quoted field.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.emptyTextView = Utils.findRequiredViewAsType(source, R.id.empty, "field 'emptyTextView'", TextView.class);
  }

  /**
   * Leaves every field as bound, because nothing here clears them.
   */
  @Override
  public void unbind() {
  }
}
