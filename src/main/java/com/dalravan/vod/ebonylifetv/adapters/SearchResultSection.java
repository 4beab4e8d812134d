/*
 * Shows one search result group as a titled header followed by one poster per element. Each poster
 * is sized from the screen width and loaded with Glide at medium resolution, behind a
 * low-resolution thumbnail. Tapping a poster runs an access check for the user's email. When the
 * session is active, the activity's search view is collapsed and the series detail fragment for
 * that element's key is shown; otherwise the session-expired dialog appears. The activity must be
 * a MainActivity, because both click outcomes cast it to one.
 */
package com.dalravan.vod.ebonylifetv.adapters;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.midedex.SmvManager;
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
        super(R.layout.search_result_header, R.layout.search_result_item);
        this.activity = activity;
        this.data = data;
    }

    @Override
    public int getContentItemsTotal() {
        // The element list must be non-null; an empty list gives no poster rows.
        return data.getElements().size();
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        super.onBindItemViewHolder(holder, position);
        final SearchPosterHolder itemHolder = (SearchPosterHolder) holder;


        // The width is recomputed from the current display on every bind, so it follows rotation.
        int posterWidth = getPosterWidth(activity);
        com.bumptech.glide.request.transition.DrawableCrossFadeFactory.Builder options = new com.bumptech.glide.request.transition.DrawableCrossFadeFactory.Builder();
        options.setCrossFadeEnabled(true);
        options.build();
        // The element's image value is expanded into URLs per size; MEDIUM is the main request and
        // LOW the placeholder thumbnail.
        HashMap<ImageSize, String> imageMap = AppUtils.getImageUrlsBySize(data.getElements().get(position).getImage());
        // Overriding to the computed size makes Glide decode at the poster's pixel dimensions
        // rather than the source size.
        RequestBuilder<Drawable> requestBuilder = Glide
                .with(activity)
                .load(imageMap.get(ImageSize.MEDIUM))
                .override(posterWidth, getPosterHeight(posterWidth));

        // thumbnail request
        RequestBuilder<Drawable> thumb = Glide.with(activity).load(imageMap.get(ImageSize.LOW));
        // Glide shows the low-resolution thumbnail until the medium image arrives, and into()
        // replaces any load still pending on this recycled ImageView.
        requestBuilder.thumbnail(thumb);
        requestBuilder.into(itemHolder.poster);

        itemHolder.root.setOnClickListener(v -> SmvManager.ConfigStore.get().checkAccess(
                AppUtils.getUserEmail(activity.getApplicationContext()), active -> {
            if(active) {
                MainActivity mainActivity = (MainActivity) this.activity;

                // The key is read when the access check answers, using the position captured at
                // bind time.
                String serieKey = data.getElements().get(position).getKey();
                SeriesDetailFragment seriesDetailFragment = SeriesDetailFragment.newInstance(serieKey,false);

                // The search view is collapsed before the detail fragment is shown, so the search
                // UI is closed when the detail appears.
                mainActivity.searchView.onActionViewCollapsed();
                mainActivity.showFragment(seriesDetailFragment, serieKey, true);

            } else {
                ((MainActivity) this.activity).showSessionExpiredDialog();
            }
        }));
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new SearchTitleHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new SearchPosterHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        super.onBindHeaderViewHolder(holder);
        SearchTitleHolder titleHolder = (SearchTitleHolder) holder;
        // The header shows the group's title from the same data bean that supplies the elements.
        titleHolder.title.setText(data.getTitle());
    }

    private class SearchTitleHolder extends RecyclerView.ViewHolder {
        TextView title;

        public SearchTitleHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.category_title);
        }
    }

    private class SearchPosterHolder extends RecyclerView.ViewHolder {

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
        // Takes 45% of the display width, truncated; a 1080-pixel-wide screen gives 486.
        return (int) (displayMetrics.widthPixels * 0.45);
    }

    private int getPosterHeight(int width) {
        // Divides the width by 1.66 and truncates, so 486 gives 292 and posters are wider than
        // tall.
        return (int) (width / 1.66);
    }
}
