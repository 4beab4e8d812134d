/*
 * Base for the content fragments: it keeps the inflated root view and a title that subclasses
 * overwrite, and offers a helper that starts the player activity on a list of movies.
 */
package com.dalravan.vod.ebonylifetv.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalravan.vod.ebonylifetv.ExoPlayerActivity;
import com.dalravan.vod.ebonylifetv.models.Movie;

import java.util.ArrayList;

public abstract class BaseContentFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    protected View rootView;
    /**
     * Stays "WithoutTitle" until a subclass assigns a title from its arguments or a response.
     */
    protected String title = "WithoutTitle";

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Marks the intent as a movie playlist and stores the list under "video_playlist"; request
     * code 0 sends any result back to this fragment's onActivityResult.
     */
    public void playMoviePlaylist(ArrayList<Movie> movies) {
        Intent intent = new Intent(getActivity(), ExoPlayerActivity.class);
        intent.putExtra("isPlaylist", true);
        intent.putExtra("isMovie", true);
        Bundle extras = new Bundle();
        extras.putParcelableArrayList("video_playlist", movies);
        intent.putExtras(extras);
        startActivityForResult(intent, 0);
    }
}
