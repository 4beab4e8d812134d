/*
 * Lists one section's series. The first element of the first data group becomes a full-width
 * header and the remaining elements become half-width rows. The constructor removes that first
 * element from the response's own list, so row positions index the shortened list. Every tap, on
 * the header or on a row, first checks access for the stored user email. When access is granted
 * the element's detail key goes to the navigator; otherwise the activity shows its session-expired
 * dialog.
 */
package com.dalravan.vod.ebonylifetv.adapters;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.midedex.SmvManager;
import com.dalravan.vod.ebonylifetv.MainActivity;
import com.dalravan.vod.ebonylifetv.R;
import com.dalravan.vod.ebonylifetv.models.ElementsItem;
import com.dalravan.vod.ebonylifetv.models.SerieListInASectionResponse;
import com.dalravan.vod.ebonylifetv.presenters.SeriesListContract;
import com.dalravan.vod.ebonylifetv.utils.AppUtils;
import com.dalravan.vod.ebonylifetv.utils.ImageSize;

import java.util.HashMap;

public class SerieListAdapter extends BaseSectionAdapter {

    private SeriesListContract navigator;
    /**
     * Kept apart from the list because the constructor removes it; only the header bind reads it.
     */
    private final ElementsItem featuredElement;
    private final MainActivity activity;
    private final SerieListInASectionResponse serieResponse;


    public SerieListAdapter(MainActivity activity, SerieListInASectionResponse serieResponse, SeriesListContract navigator) {
        super(R.layout.landing_item_image_mid_v2, R.layout.landing_item_image_v2);
        this.activity = activity;
        this.serieResponse = serieResponse;
        this.navigator = navigator;

        // the first element is shown as the header, the rest as items
        featuredElement = serieResponse.getData().get(0).getElements().get(0);
        // This removal changes the response passed in, so a second adapter built from the same
        // response would feature the next element. It needs at least one element.
        serieResponse.getData().get(0).getElements().remove(0);

    }

    @Override
    public int getContentItemsTotal() {
        // Counts only what remains after the removal, so 7 elements give one header and 6 rows.
        return serieResponse.getData().get(0).getElements().size();
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final LayoutImageViewHolder layoutHolder = (LayoutImageViewHolder) holder;

        // Sizes the row's item view itself to half the screen width by 150/256 of it.
        layoutHolder.layout.setLayoutParams(new ConstraintLayout.LayoutParams(getHalfScreenWidth(activity), getHalfScreenWidth(activity) * 150 / 256));

        DrawableCrossFadeFactory.Builder options = new DrawableCrossFadeFactory.Builder();
        options.setCrossFadeEnabled(true);
        options.build();
        // Each row's image URLs come from the content image of the element at this position.
        HashMap<ImageSize, String> imageUrls = AppUtils.getImageUrlsBySize(serieResponse.getData().get(0).getElements().get(position).getContent().getImage());

        // Decodes the image at the row's exact size. optionalFitCenter fits it within that size
        // without cropping.
        final RequestBuilder<Drawable> thumbnailRequest = Glide
                .with(activity)
                .load(imageUrls.get(ImageSize.MEDIUM))
                .override(getHalfScreenWidth(activity), getHalfScreenWidth(activity) * 150 / 256)
                .optionalFitCenter();

        thumbnailRequest.thumbnail(
                Glide
                        .with(activity)
                        .load(imageUrls.get(ImageSize.LOW)));

        thumbnailRequest
                .into(layoutHolder.posterImage);


        // The position is captured at bind time and the key is read from the list at click time.
        // Navigation needs a positive session check for the stored user email; otherwise the
        // session-expired dialog appears.
        layoutHolder.itemView.setOnClickListener(view -> SmvManager.ConfigStore.get().checkAccess(AppUtils.getUserEmail(activity.getApplicationContext()), hasSubscription -> {
            if (hasSubscription) {
                String series = serieResponse.getData().get(0).getElements().get(position).getDetail().getKey();
                navigator.showSeries(series);
            } else activity.showSessionExpiredDialog();
        }));

    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new ImageViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new LayoutImageViewHolder(view);
    }

    /**
     * Header content is set on bind, so the image load and click listener are redone each time
     * the header is bound.
     */
    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        super.onBindHeaderViewHolder(holder);
        ImageViewHolder imageHolder = (ImageViewHolder) holder;


        DrawableCrossFadeFactory.Builder options = new DrawableCrossFadeFactory.Builder();
        options.setCrossFadeEnabled(true);
        options.build();

        // The header image comes from the featured element, not from the list.
        HashMap<ImageSize, String> imageUrls = AppUtils.getImageUrlsBySize(featuredElement.getContent().getImage());
        final RequestBuilder<Drawable> thumbnailRequest = Glide
                .with(activity)
                .load(imageUrls.get(ImageSize.MEDIUM));

        thumbnailRequest.thumbnail(
                Glide
                        .with(activity)
                        .load(imageUrls.get(ImageSize.LOW)));

        thumbnailRequest
                .into(imageHolder.posterImage);

        // Uses the same access check as the rows, but opens the featured element's key.
        imageHolder.itemView.setOnClickListener(view -> SmvManager.ConfigStore.get().checkAccess(AppUtils.getUserEmail(activity.getApplicationContext()), hasSubscription -> {
            if (hasSubscription) {
                String series = featuredElement.getDetail().getKey();
                navigator.showSeries(series);
            } else activity.showSessionExpiredDialog();
        }));

        // Sets the header height from the full screen width after the load has started. For
        // example, 1080 pixels wide gives 650 high.
        imageHolder.posterImage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, scaleToHeight(getScreenWidth(activity))));

    }

    /**
     * Returns the default display's full width in pixels. It is used only for the header height.
     */
    private int getScreenWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;

    }

    /**
     * The cast drops the fraction, so 1080 / 1.66 = 650.6 becomes 650.
     */
    private int scaleToHeight(int width) {
        return (int) (width / 1.66);
    }

    private class ImageViewHolder extends RecyclerView.ViewHolder {
        private final ImageView posterImage;

        public ImageViewHolder(View view) {
            super(view);
            posterImage = view.findViewById(R.id.image);
        }
    }

    /**
     * Returns half the display width with integer division, and is used for both the row size and
     * the decode size.
     */
    private int getHalfScreenWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels / 2;
    }

    /**
     * layout is the item view itself, so setting its layout params resizes the whole row.
     */
    private class LayoutImageViewHolder extends RecyclerView.ViewHolder {
        private View layout;
        private final ImageView posterImage;

        public LayoutImageViewHolder(View itemView) {
            super(itemView);
            layout = itemView;
            posterImage = itemView.findViewById(R.id.image_thumb);

        }
    }

}
