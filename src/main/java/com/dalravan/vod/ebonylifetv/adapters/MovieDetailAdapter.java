/*
 * Shows one movie as a header plus at most one item row. The header carries the poster, title,
 * joined genres, expandable synopsis and trailer icon, and the row carries a poster, the title and
 * a play or buy button. Both bind methods read the same response given at construction, take the
 * URLs of its first image by size, and load the medium one with the low one as a thumbnail. A play
 * tap on a "denied" video opens a payment web page. A playable .m3u8 video goes to the navigator
 * and is logged. A header tap starts the trailer when one exists.
 */
package com.dalravan.vod.ebonylifetv.adapters;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import at.blogc.android.views.ExpandableTextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.midedex.analytics.SmvAnalytics;
import com.dalravan.vod.ebonylifetv.MainActivity;
import com.dalravan.vod.ebonylifetv.R;
import com.dalravan.vod.ebonylifetv.fragments.WebViewFragment;
import com.dalravan.vod.ebonylifetv.models.GenresItem;
import com.dalravan.vod.ebonylifetv.models.SeasonSerieOrMoviesResponse;
import com.dalravan.vod.ebonylifetv.presenters.SeasonDataContract;
import com.dalravan.vod.ebonylifetv.utils.AppUtils;
import com.dalravan.vod.ebonylifetv.utils.ImageSize;

import java.util.HashMap;
import java.util.Iterator;

public class MovieDetailAdapter extends BaseSectionAdapter {


    /**
     * Read afresh on every bind and every click, and never replaced, so rebinding always shows the
     * same movie.
     */
    private final SeasonSerieOrMoviesResponse movieResponse;
    /**
     * When true, getContentItemsTotal reports zero items and only the header is left.
     */
    private boolean hidden;
    private final SeasonDataContract navigator;
    private final MainActivity activity;
    /**
     * Picks the currency on the buy button. It is called with equals whenever the video is
     * "denied", so it must be non-null in that case.
     */
    private String countryCode;

    public MovieDetailAdapter(MainActivity activity, SeasonSerieOrMoviesResponse movieResponse, boolean hidden, SeasonDataContract navigator, String countryCode) {
        super(R.layout.landing_item_movie_detail, R.layout.landing_item_section_description);
        this.activity = activity;
        this.movieResponse = movieResponse;
        this.hidden = hidden;
        this.navigator = navigator;
        this.countryCode = countryCode;

    }


    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View v) {
        return new DescriptionViewHolder(v);
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View v) {
        return new MovieViewHolder(v);
    }

    @Override
    public int getContentItemsTotal() {

        // A movie has a single playable row, so the count is either 1 or 0.
        if (!hidden)
            return 1;
        return 0;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        super.onBindItemViewHolder(holder, position);
        MovieViewHolder moviesHolder = (MovieViewHolder) holder;

        // The poster is half the screen width wide and 150/256 of that high, using integer
        // division. For a 1080-pixel screen this gives 540 wide and 540*150/256 = 81000/256 = 316
        // high.
        moviesHolder.posterImage.setLayoutParams(new ConstraintLayout.LayoutParams(getHalfScreenWidth(activity), getHalfScreenWidth(activity) * 150 / 256));

        DrawableCrossFadeFactory.Builder options = new DrawableCrossFadeFactory.Builder();
        options.setCrossFadeEnabled(true);
        options.build();
        // Index 0 is read, so the response needs at least one image. The helper maps that image's
        // local URL to one URL per ImageSize.
        HashMap<ImageSize, String> imageUrls = AppUtils.getImageUrlsBySize(movieResponse.getData().getImages().get(0).getLocal_url());

        // The medium-size image is the main request, and centerInside scales it to fit within the
        // sized view without cropping.
        final RequestBuilder<Drawable> thumbnailRequest = Glide
                .with(activity)
                .load(imageUrls.get(ImageSize.MEDIUM))
                .centerInside();

        // The low-size image is attached as the Glide thumbnail, so it can appear while the medium
        // one is still loading.
        thumbnailRequest.thumbnail(
                Glide
                        .with(activity)
                        .load(imageUrls.get(ImageSize.LOW)));

        thumbnailRequest
                .into(moviesHolder.posterImage);

        //load text data in moviesHolder
        moviesHolder.titleText.setText(" " + movieResponse.getData().getOriginal_title() + " ");
        // A new listener replaces the old one on every bind. It reads the response only when
        // tapped.
        moviesHolder.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null video means there is nothing to play or buy, so only a short toast is
                // shown.
                if (movieResponse.getData().getMovie().getVideo() != null) {

                    // "denied" marks the locked case that the button offers to buy. The vod id
                    // becomes the argument of the payment URL, and the web view fragment is shown
                    // under the response's key.
                    if (movieResponse.getData().getMovie().getVideo().equals("denied")) {
                        int vodId = movieResponse.getData().getMovie().getVod_id();
                        String key = movieResponse.getData().getKey();
                        activity.showFragment(WebViewFragment.newInstance(AppUtils.buildVodPaymentUrl(activity.getContext(), vodId + "")), key, true);
                    } else {
                        // Only URLs ending in .m3u8 are sent to the player. Any other URL makes
                        // the tap do nothing.
                        if (movieResponse.getData().getMovie().getVideo_url().endsWith(".m3u8")) {
                            // The navigator receives the stream URL under "video_url" and the
                            // video value itself under "video_skey".
                            HashMap<String, String> urlData = new HashMap<>();
                            urlData.put("video_url", movieResponse.getData().getMovie().getVideo_url());
                            urlData.put("video_skey", movieResponse.getData().getMovie().getVideo());
                            navigator.showSeasonData(urlData);


                            //------analytics---//
                            String genre = movieResponse.getData().getGenres().isEmpty() ? "" : movieResponse.getData().getGenres().get(0).getContent();
                            HashMap<String, String> analyticsData = new HashMap<>();
                            analyticsData.put("id", "" + movieResponse.getData().getMovie().getVideo());
                            analyticsData.put("title", " - "+genre + " - " + movieResponse.getData().getOriginal_title());
                            // The logged title uses the first genre, if any, e.g. "Drama - Some Title".
                            SmvAnalytics.Companion.getInstance().logVod(movieResponse.getData().getMovie().getVideo(),genre + " - " + movieResponse.getData().getOriginal_title());

                        }
                    }

                } else Toast.makeText(activity, "This video is not available", Toast.LENGTH_SHORT).show();
            }
        });


        moviesHolder.hiddenLabel.setVisibility(View.GONE);
        // This is the same "denied" test as the click handler. It calls equals on the literal, so
        // a null video falls through to the Play branch instead of throwing.
        if ("denied".equals(movieResponse.getData().getMovie().getVideo())) {
            // Only the exact code "NG" gets the naira price. Every other code gets the dollar
            // price.
            if (countryCode.equals("NG"))
                moviesHolder.playButton.setText("Buy from 300 NGN");
            else
                moviesHolder.playButton.setText("Buy from $1.99");

            moviesHolder.lockIcon.setVisibility(View.VISIBLE);

        } else {
            // Both branches set the lock icon and the button text, so a recycled row never keeps a
            // previous row's locked look.
            moviesHolder.lockIcon.setVisibility(View.GONE);
            moviesHolder.playButton.setText("Play");
        }

    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        super.onBindHeaderViewHolder(holder);


        // The base adapter hands over the holder built by getHeaderViewHolder, so this cast
        // matches it.
        DescriptionViewHolder descriptionHolder = (DescriptionViewHolder) holder;

        DrawableCrossFadeFactory.Builder options = new DrawableCrossFadeFactory.Builder();
        options.setCrossFadeEnabled(true);
        options.build();


        // Like the item row, the header uses only the first image. It has no centerInside call.
        HashMap<ImageSize, String> imageUrls = AppUtils.getImageUrlsBySize(movieResponse.getData().getImages().get(0).getLocal_url());
        final RequestBuilder<Drawable> thumbnailRequest = Glide
                .with(activity)
                .load(imageUrls.get(ImageSize.MEDIUM));

        thumbnailRequest.thumbnail(
                Glide
                        .with(activity)
                        .load(imageUrls.get(ImageSize.LOW)));

        thumbnailRequest
                .into(descriptionHolder.posterImage);


        // Unlike the item row, the header title is shown without the padding spaces.
        descriptionHolder.titleText.setText(movieResponse.getData().getOriginal_title());


        // Joins every genre followed by ", " and then cuts the last two characters. For example,
        // Drama and Comedy build "Drama, Comedy, ", which becomes "Drama, Comedy". With no genre
        // the text stays empty.
        Iterator genreIterator = movieResponse.getData().getGenres().iterator();
        String genreList = "";

        while (genreIterator.hasNext()) {
            GenresItem genreItem = (GenresItem) genreIterator.next();
            genreList += genreItem.getContent() + ", ";
        }
        String result = genreList.isEmpty() ? "" : genreList.substring(0, genreList.length() - 2);
        // Html.fromHtml turns the b tag into a bold span, so only the "Genre(s) :" label is bold.
        // With no genres the label stands alone.
        String genre = "<b>Genre(s) : </b>" + result;
        Spanned genreHtml = Html.fromHtml(genre);
        descriptionHolder.genresText.setText(genreHtml);


        // Only the English synopsis content is shown. When there is no synopsis the text view is
        // not set on this bind.
        if (movieResponse.getData().getSynopsis() != null) {
            String synopsis = "<b>Synopsis : </b>" + movieResponse.getData().getSynopsis().getEN().getContent();
            Spanned synopsisHtml = Html.fromHtml(synopsis);
            descriptionHolder.synopsisText.setText(synopsisHtml);
        }


        //Set Click Listener
        descriptionHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on a header with no trailer does nothing, which matches the trailer icon
                // being hidden below.
                if (movieResponse.getData().getTrailer() != null) {
                    HashMap<String, String> urlData = new HashMap<>();
                    urlData.put("video_url", movieResponse.getData().getTrailer_url());
                    // Trailers use the same navigator call as the movie but pass an empty key.
                    urlData.put("video_skey", "");
                    //------analytics---//
                    HashMap<String, String> analyticsData = new HashMap<>();
                    analyticsData.put("id", "" + movieResponse.getData().getTrailer());
                    analyticsData.put("title", "- TRAILER - " + movieResponse.getData().getOriginal_title());
                    // The trailer is logged under its trailer value with a "- TRAILER -" prefix on
                    // the title, before playback is requested.
                    SmvAnalytics.Companion.getInstance().logVod(movieResponse.getData().getTrailer(), "- TRAILER - " + movieResponse.getData().getOriginal_title());
                    navigator.showSeasonData(urlData);

                }
            }
        });

        // Visibility is set in both branches, so a recycled header shows the icon exactly when
        // this movie has a trailer.
        if (movieResponse.getData().getTrailer() == null) {

            descriptionHolder.trailerIcon.setVisibility(View.GONE);

        } else {

            descriptionHolder.trailerIcon.setVisibility(View.VISIBLE);
        }


    }


    /**
     * Reads the default display's width in pixels and halves it with integer division, so 1081
     * gives 540.
     */
    private int getHalfScreenWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels / 2;
    }


    /**
     * Looks up the header views once, so that binding only sets their content.
     */
    private class DescriptionViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleText;
        private final TextView genresText;
        private final ExpandableTextView synopsisText;
        private final ImageView posterImage;
        private final ImageView trailerIcon;

        public DescriptionViewHolder(View itemView) {
            super(itemView);

            titleText = itemView.findViewById(R.id.text_title);
            genresText = itemView.findViewById(R.id.text_subtitle);
            synopsisText = itemView.findViewById(R.id.text_description);
            posterImage = itemView.findViewById(R.id.image_poster);

            //---expand description---//
            synopsisText.setInterpolator(new DecelerateInterpolator());
            // Expanding or collapsing takes 500 ms on a decelerating curve, and each tap on the
            // synopsis toggles between the two states.
            synopsisText.setAnimationDuration(500L);
            // toggle expansion on click
            synopsisText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    synopsisText.toggle();
                }
            });

            trailerIcon = itemView.findViewById(R.id.trailer_icon);


        }
    }

    /**
     * Holds the lookups for the single movie row. These are the poster, lock icon, title, hidden
     * label and play button.
     */
    private class MovieViewHolder extends RecyclerView.ViewHolder {

        private final ImageView posterImage;
        private final ImageView lockIcon;

        private final TextView titleText;
        private final TextView hiddenLabel;
        private final Button playButton;

        public MovieViewHolder(View itemView) {
            super(itemView);

            posterImage = itemView.findViewById(R.id.poster);
            lockIcon = itemView.findViewById(R.id.lock_icon);
            titleText = itemView.findViewById(R.id.title);
            playButton = itemView.findViewById(R.id.play_btn);
            hiddenLabel = itemView.findViewById(R.id.lbl_hidden);

        }
    }
}
