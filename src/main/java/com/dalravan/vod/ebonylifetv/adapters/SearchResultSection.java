package com.dalravan.vod.ebonylifetv.adapters;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.c_2;
import com.bumptech.glide.h_2;
import com.midedex.SessionManager;
import com.dalravan.vod.ebonylifetv.MainActivity;
import com.dalravan.vod.ebonylifetv.R;
import com.dalravan.vod.ebonylifetv.fragments.SeriesDetailFragment;
import com.dalravan.vod.ebonylifetv.models.SearchResult;
import com.dalravan.vod.ebonylifetv.utils.AppUtils;
import com.dalravan.vod.ebonylifetv.utils.ImageSize;

import java.util.HashMap;

public class SearchResultSection extends BaseSectionAdapter {

    private SearchResult.DataBean data;
    private Activity activity;

    public SearchResultSection(Activity activity, SearchResult.DataBean data) {
        super(2131558550, 2131558551);
        this.activity = activity;
        this.data = data;
    }

    @Override
    public int a() {
        return data.getElements().size();
    }

    @Override
    public void b(RecyclerView.d0 holder, final int position) {
        super.b(holder, position);
        final SearchPosterHolder itemHolder = (SearchPosterHolder) holder;


        double deviceWidth = getPosterWidth(activity);
        int posterWidth = (int) deviceWidth;
        com.bumptech.glide.p.k.a_2.a_3 options = new com.bumptech.glide.p.k.a_2.a_3();
        options.a(true);
        options.a();
        HashMap imageMap = AppUtils.getImageUrls(data.getElements().get(position).getImage());
        h_2 requestBuilder = (h_2) c_2
                .a(activity)
                .a((String) imageMap.get(ImageSize.MEDIUM))
                .a(posterWidth, getPosterHeight(posterWidth));

        // thumbnail request
        h_2 thumb = c_2.a(activity).a((String) imageMap.get(ImageSize.LOW));
        requestBuilder.a(thumb);
        requestBuilder.a(itemHolder.poster);

        itemHolder.root.setOnClickListener(v -> SessionManager.Companion.getInstance().checkSession(
                AppUtils.getSessionToken(activity.getApplicationContext()), active -> {
            if(active) {
                MainActivity mainActivity = (MainActivity) this.activity;

                String serie_key = data.getElements().get(position).getKey();
                SeriesDetailFragment seriesDetailFragment = SeriesDetailFragment.newInstance(serie_key,false);

                mainActivity.searchView.c();
                mainActivity.showFragment(seriesDetailFragment, serie_key, true);

            } else {
                ((MainActivity) this.activity).showSessionExpiredDialog();
            }
        }));
    }

    @Override
    public RecyclerView.d0 d(View view) {
        return new SearchTitleHolder(view);
    }

    @Override
    public RecyclerView.d0 e(View view) {
        return new SearchPosterHolder(view);
    }

    @Override
    public void d(RecyclerView.d0 holder) {
        super.d(holder);
        SearchTitleHolder itemHolder = (SearchTitleHolder) holder;
        itemHolder.title.setText(data.getTitle());
    }

    private class SearchTitleHolder extends RecyclerView.d0 {
        TextView title;

        public SearchTitleHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.category_title);
        }
    }

    private class SearchPosterHolder extends RecyclerView.d0 {

        private final View root;
        ImageView poster;

        public SearchPosterHolder(View itemView) {
            super(itemView);
            this.root = itemView;
            poster = itemView.findViewById(R.id.episode_img);

        }
    }

    private int getPosterWidth(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return (int) ((int) displayMetrics.widthPixels * 0.45);
    }

    private int getPosterHeight(int screenWidth) {
        return (int) (screenWidth / 1.66);
    }
}
