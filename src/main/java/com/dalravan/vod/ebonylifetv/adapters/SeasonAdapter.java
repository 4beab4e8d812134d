/*
 * Shows a season of a series as a header plus one row per episode of the first season. The header
 * carries the poster, title, joined genres, expandable synopsis and trailer icon. Every episode
 * row reuses the season's first image, and reads its title, description, video value and vod id
 * from the episode at the bound position. A "denied" episode shows a buy price and opens the
 * payment page. A playable .m3u8 episode goes to the navigator with its key and is logged with the
 * first genre. A header tap plays the trailer when there is one.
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
import com.dalravan.vod.ebonylifetv.presenters.SeasonDataPresenter;
import com.dalravan.vod.ebonylifetv.utils.AppUtils;
import com.dalravan.vod.ebonylifetv.utils.ImageSize;

import java.util.HashMap;
import java.util.Iterator;

public class SeasonAdapter extends BaseSectionAdapter {


    /**
     * Every episode lookup goes through index 0 of the season list, so this adapter never shows
     * later seasons.
     */
    private final SeasonSerieOrMoviesResponse seasonResponse;
    private boolean hidden;
    private final SeasonDataContract navigator;
    private final MainActivity activity;
    /**
     * Selects the naira or dollar episode price. It must be non-null whenever an episode is
     * "denied", since equals is called on it then.
     */
    private String countryCode;

    /**
     * The parameter is the presenter type, but it is stored as the contract, which is all the
     * click handlers use.
     */
    public SeasonAdapter(MainActivity activity, SeasonSerieOrMoviesResponse seasonResponse, boolean hidden, SeasonDataPresenter navigator, String countryCode) {
        super(R.layout.landing_item_movie_detail, R.layout.landing_item_section_description);
        this.activity = activity;
        this.seasonResponse = seasonResponse;
        this.hidden = hidden;
        this.navigator = navigator;
        this.countryCode = countryCode;

    }


    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View v) {
        return new SeasonDescriptionViewHolder(v);
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View v) {
        return new EpisodeViewHolder(v);
    }

    @Override
    public int getContentItemsTotal() {

        // The row count is the episode count of the first season, or zero when hidden. It needs at
        // least one season in the response.
        if (!hidden)
            return seasonResponse.getData().getSeasons().get(0).getEpisodes().size();
        return 0;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        super.onBindItemViewHolder(holder, position);
        EpisodeViewHolder episodeHolder = (EpisodeViewHolder) holder;

        // Same sizing as the movie row: half the screen width by 150/256 of it, e.g. 540 by 316 on
        // a 1080-pixel screen.
        episodeHolder.posterImage.setLayoutParams(new ConstraintLayout.LayoutParams(getHalfScreenWidth(activity), getHalfScreenWidth(activity) * 150 / 256));
        DrawableCrossFadeFactory.Builder options = new DrawableCrossFadeFactory.Builder();
        options.setCrossFadeEnabled(true);
        options.build();
        // Every episode row shows the season's first image, not an image of its own.
        HashMap<ImageSize, String> imageUrls = AppUtils.getImageUrlsBySize(seasonResponse.getData().getImages().get(0).getLocal_url());

        final RequestBuilder<Drawable> thumbnailRequest = Glide
                .with(activity)
                .load(imageUrls.get(ImageSize.MEDIUM))
                .centerInside();

        // The low-size URL loads as a thumbnail under the medium request.
        thumbnailRequest.thumbnail(
                Glide
                        .with(activity)
                        .load(imageUrls.get(ImageSize.LOW)));

        thumbnailRequest
                .into(episodeHolder.posterImage);


        //load text data in episodeHolder
        String title = seasonResponse.getData().getSeasons().get(0).getEpisodes().get(position).getTitle();
        // Title and description join into one text with spaces. A title "Ep 1" with description
        // "Pilot" shows " Ep 1 Pilot ".
        String description = seasonResponse.getData().getSeasons().get(0).getEpisodes().get(position).getDescription();

        episodeHolder.titleText.setText(" " + title + " " + description);
        // The position is captured when the row is bound, and the episode is looked up again only
        // at tap time.
        episodeHolder.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An episode with a null video gets the "not available" toast instead of playback
                // or payment.
                if (seasonResponse.getData().getSeasons().get(0).getEpisodes().get(position).getVideo() != null) {

                    // A "denied" episode opens the payment page built from that episode's vod id.
                    if (seasonResponse.getData().getSeasons().get(0).getEpisodes().get(position).getVideo().equals("denied")) {
                        int vodId = seasonResponse.getData().getSeasons().get(0).getEpisodes().get(position).getVod_id();
                        String key = seasonResponse.getData().getKey();
                        // The fragment is shown under the series response's key, not a key of the
                        // episode.
                        activity.showFragment(WebViewFragment.newInstance(AppUtils.buildVodPaymentUrl(activity.getContext(), "" + vodId)), key, true);
                    } else {

                        // Only .m3u8 episode URLs reach the player. Other URLs make the tap do
                        // nothing.
                        if (seasonResponse.getData().getSeasons().get(0).getEpisodes().get(position).getVideo_url().endsWith(".m3u8")) {

                            String videoUrl = seasonResponse.getData().getSeasons().get(0).getEpisodes().get(position).getVideo_url();
                            String videoSkey = seasonResponse.getData().getSeasons().get(0).getEpisodes().get(position).getVideo();
                            HashMap<String, String> urlData = new HashMap<>();
                            urlData.put("video_url", videoUrl);
                            urlData.put("video_skey", videoSkey);
                            // The navigator is called before the analytics log, so playback is
                            // requested first.
                            navigator.showSeasonData(urlData);


                            //------analytics---//
                            String genre = seasonResponse.getData().getGenres().isEmpty() ? "" : seasonResponse.getData().getGenres().get(0).getContent();
                            String episodeTitle = seasonResponse.getData().getSeasons().get(0).getEpisodes().get(position).getTitle();
                            HashMap<String, String> analyticsData = new HashMap<>();
                            analyticsData.put("id", "" + videoSkey);
                            analyticsData.put("title", " - " + genre + " - " + episodeTitle);
                            // The logged title is the series' first genre and the episode title,
                            // e.g. "Drama - Ep 1". With no genres it is " - Ep 1".
                            SmvAnalytics.Companion.getInstance().logVod(videoSkey, genre + " - " + episodeTitle);
                        }
                    }

                } else Toast.makeText(activity, "This video is not available", Toast.LENGTH_SHORT).show();
            }
        });


        episodeHolder.hiddenLabel.setVisibility(View.GONE);
        // Reads the episode at this position. Ordering equals on the literal keeps a null video on
        // the Play branch.
        if ("denied".equals(seasonResponse.getData().getSeasons().get(0).getEpisodes().get(position).getVideo())) {
            // "NG" shows the naira episode price. Any other code shows the dollar price.
            if (countryCode.equals("NG"))
                episodeHolder.playButton.setText("Buy from 150 NGN");
            else
                episodeHolder.playButton.setText("Buy from $0.99");
            episodeHolder.lockIcon.setVisibility(View.VISIBLE);

        } else {
            // Resetting both the icon and the text keeps recycled rows from showing another
            // episode's lock.
            episodeHolder.lockIcon.setVisibility(View.GONE);
            episodeHolder.playButton.setText("Play");
        }

    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        super.onBindHeaderViewHolder(holder);


        SeasonDescriptionViewHolder descriptionHolder = (SeasonDescriptionViewHolder) holder;

        // The header uses the season's first image, the same one the episode rows show.
        HashMap<ImageSize, String> imageUrls = AppUtils.getImageUrlsBySize(seasonResponse.getData().getImages().get(0).getLocal_url());

        DrawableCrossFadeFactory.Builder options = new DrawableCrossFadeFactory.Builder();
        options.setCrossFadeEnabled(true);
        options.build();
        final RequestBuilder<Drawable> thumbnailRequest = Glide
                .with(activity)
                .load(imageUrls.get(ImageSize.MEDIUM));

        thumbnailRequest.thumbnail(
                Glide
                        .with(activity)
                        .load(imageUrls.get(ImageSize.LOW)));

        thumbnailRequest
                .into(descriptionHolder.posterImage);

        // The header title is the series' original title, not a season or episode title.
        descriptionHolder.titleText.setText(seasonResponse.getData().getOriginal_title());


        // Joins genres followed by ", " and cuts the last two characters. For example, Drama and
        // Comedy become "Drama, Comedy". With no genre the text stays empty.
        Iterator genreIterator = seasonResponse.getData().getGenres().iterator();
        String genreList = "";

        while (genreIterator.hasNext()) {
            GenresItem genreItem = (GenresItem) genreIterator.next();
            genreList += genreItem.getContent() + ", ";
        }
        String result = genreList.isEmpty() ? "" : genreList.substring(0, genreList.length() - 2);
        String genre = "<b>Genre(s) : </b>" + result;
        // Bold applies only to the "Genre(s) :" label.
        Spanned genreHtml = Html.fromHtml(genre);
        descriptionHolder.genresText.setText(genreHtml);

        // Only the English synopsis is read. With no synopsis the text is left unset on this bind.
        if (seasonResponse.getData().getSynopsis() != null) {
            String synopsis = "<b>Synopsis : </b>" + seasonResponse.getData().getSynopsis().getEN().getContent();
            Spanned synopsisHtml = Html.fromHtml(synopsis);
            descriptionHolder.synopsisText.setText(synopsisHtml);
        }


        //Set Click Listener
        descriptionHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no trailer the header tap has no effect, and the trailer icon is hidden
                // below.
                if (seasonResponse.getData().getTrailer() != null) {
                    HashMap<String, String> urlData = new HashMap<>();
                    urlData.put("video_url", seasonResponse.getData().getTrailer_url());
                    // The trailer is sent with an empty key, unlike episodes, which pass their
                    // video value.
                    urlData.put("video_skey", "");

                    HashMap<String, String> analyticsData = new HashMap<>();
                    analyticsData.put("id", "" + seasonResponse.getData().getTrailer());
                    analyticsData.put("title", "- TRAILER - " + seasonResponse.getData().getOriginal_title());
                    // The trailer is logged with a "- TRAILER -" prefix before the navigator is
                    // asked to play it.
                    SmvAnalytics.Companion.getInstance().logVod(seasonResponse.getData().getTrailer(), "- TRAILER - " + seasonResponse.getData().getOriginal_title());
                    navigator.showSeasonData(urlData);

                }
            }
        });

        // The icon is set in both branches, so a recycled header reflects only this season's
        // trailer.
        if (seasonResponse.getData().getTrailer() == null) {

            descriptionHolder.trailerIcon.setVisibility(View.GONE);

        } else {

            descriptionHolder.trailerIcon.setVisibility(View.VISIBLE);
        }


    }


    /**
     * Returns half the default display's width in pixels, using integer division.
     */
    private int getHalfScreenWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels / 2;
    }


    /**
     * Looks up the header views once and wires the synopsis to expand and collapse on tap.
     */
    private class SeasonDescriptionViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleText;
        private final TextView genresText;
        private final ExpandableTextView synopsisText;
        private final ImageView posterImage;
        private final ImageView trailerIcon;

        public SeasonDescriptionViewHolder(View itemView) {
            super(itemView);

            titleText = itemView.findViewById(R.id.text_title);
            genresText = itemView.findViewById(R.id.text_subtitle);
            synopsisText = itemView.findViewById(R.id.text_description);
            posterImage = itemView.findViewById(R.id.image_poster);

            //---expand description---//
            synopsisText.setInterpolator(new DecelerateInterpolator());
            // Each toggle animates for 500 ms with a decelerating curve.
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
     * Holds the lookups for one episode row: poster, lock icon, title, hidden label and play
     * button.
     */
    private class EpisodeViewHolder extends RecyclerView.ViewHolder {

        private final ImageView posterImage;
        private final ImageView lockIcon;

        private final TextView titleText;
        private final TextView hiddenLabel;
        private final Button playButton;

        public EpisodeViewHolder(View itemView) {
            super(itemView);

            posterImage = itemView.findViewById(R.id.poster);
            lockIcon = itemView.findViewById(R.id.lock_icon);
            titleText = itemView.findViewById(R.id.title);
            playButton = itemView.findViewById(R.id.play_btn);
            hiddenLabel = itemView.findViewById(R.id.lbl_hidden);

        }
    }
}
