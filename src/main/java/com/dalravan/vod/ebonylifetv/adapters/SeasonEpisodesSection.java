/*
 * Renders a series or movie detail screen as one section. A header shows the banner, title,
 * genres, synopsis and a trailer play action. After it come either one tile per episode of the
 * chosen season or a single tile for a movie. Every tap first runs an access check for the user's
 * email: inactive sessions get the activity's session-expired dialog, denied videos go to the
 * callback's error, and playable HLS playlist URLs are passed to the callback as a movie or
 * episode list and logged to analytics. The item count also sets the movie flag that binding
 * reads, so binding depends on the count having been read first.
 */
package com.dalravan.vod.ebonylifetv.adapters;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import at.blogc.android.views.ExpandableTextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.midedex.SmvManager;
import com.midedex.analytics.SmvAnalytics;
import com.dalravan.vod.ebonylifetv.MainActivity;
import com.dalravan.vod.ebonylifetv.R;
import com.dalravan.vod.ebonylifetv.presenters.SeasonContract;
import com.dalravan.vod.ebonylifetv.models.EpisodesItem;
import com.dalravan.vod.ebonylifetv.models.GenresItem;
import com.dalravan.vod.ebonylifetv.models.Movie;
import com.dalravan.vod.ebonylifetv.models.SeasonSerieOrMoviesResponse;
import com.dalravan.vod.ebonylifetv.utils.AppUtils;
import com.dalravan.vod.ebonylifetv.utils.ImageSize;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Section of seasons episodes
 */
public class SeasonEpisodesSection extends BaseSectionAdapter {

    private final MainActivity activity;
    private final SeasonSerieOrMoviesResponse response;
    /**
     * isMovie starts false and is switched on only inside getContentItemsTotal, never reset;
     * episodesHidden suppresses all tiles.
     */
    private boolean episodesHidden, isMovie = false;
    /**
     * Index into the response's season list, used only when the response has no movie.
     */
    private int seasonIndex;
    private SeasonContract callback;

    /**
     * Creates a section with a detail header and one item per episode
     * of the selected season, or a single item for a movie.
     * @see            SeasonSerieOrMoviesResponse
     *
     *
     * @param activity       activity for fragment injection
     * @param response       season & movie content structure
     * @param episodesHidden true if all episodes are hidden, false otherwise
     * @param index          index of the shown season
     * @param callback       receives the videos to play and denied access
     */
    public SeasonEpisodesSection(MainActivity activity, SeasonSerieOrMoviesResponse response, boolean episodesHidden, int index, SeasonContract callback) {
        super(R.layout.item_episode, R.layout.item_detail);
        this.activity = activity;
        this.response = response;
        this.episodesHidden = episodesHidden;
        this.seasonIndex = index;
        this.callback = callback;
    }

    @Override
    public int getContentItemsTotal() {
        // Hidden episodes give zero tiles, and the movie flag is not set on this path.
        if(episodesHidden) return 0;
        // Any failure while reading the structure, such as null data or an out-of-range season
        // index, counts as zero tiles instead of a crash.
        try {
            // A present movie wins over any seasons and always yields exactly one tile.
            if(response.getData().getMovie() != null) {
                isMovie = true;
                return 1;
            }
            return response.getData().getSeasons().get(seasonIndex).getEpisodes().size();
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        super.onBindItemViewHolder(holder, position);
        final EpisodeHolder itemHolder = (EpisodeHolder) holder;

        // Each bind replaces the creation-time params with half the screen width and a 256:150
        // shape. Multiplying before dividing keeps integer precision: a 1080-pixel screen gives
        // width 540 and height 150*540/256 = 316.
        itemHolder.root.setLayoutParams(new ConstraintLayout.LayoutParams(getHalfScreenWidth(activity), 150 * getHalfScreenWidth(activity) / 256));

        if(isMovie) {
            // The movie tile takes its poster from the response images at this position, which is
            // always 0 for a movie. Without images or a local URL, no load is started.
            if(response.getData().getImages() != null &&
                    response.getData().getImages().get(position).getLocal_url() != null) {
                com.bumptech.glide.request.transition.DrawableCrossFadeFactory.Builder options = new com.bumptech.glide.request.transition.DrawableCrossFadeFactory.Builder();
                options.setCrossFadeEnabled(true);
                options.build();
                // The image URL is expanded into size variants; MEDIUM is the main load, with LOW
                // as its thumbnail, centred inside the view.
                HashMap<ImageSize, String> imageMap = AppUtils.getImageUrlsBySize(response.getData().getImages().get(position).getLocal_url());
                RequestBuilder<Drawable> requestBuilder = Glide
                        .with(activity)
                        .load(imageMap.get(ImageSize.MEDIUM))
                        .centerInside();

                // thumbnail request
                RequestBuilder<Drawable> thumb = Glide.with(activity).load(imageMap.get(ImageSize.LOW));
                requestBuilder.thumbnail(thumb);
                requestBuilder.into(itemHolder.poster);
            }

            // Movie tiles reuse the number field for the space-padded original title.
            itemHolder.number.setText(" " +response.getData().getOriginal_title() + " ");

            itemHolder.root.setOnClickListener(v -> SmvManager.ConfigStore.get().checkAccess(
                    AppUtils.getUserEmail(activity.getContext()), active -> {
                if(active){
                    // A null video key means there is nothing to play, and it is tested before
                    // equals so no null is dereferenced.
                    if(response.getData().getMovie().getVideo() != null) {
                        // The literal key denied is routed to the callback's error display instead
                        // of playback.
                        if(response.getData().getMovie().getVideo().equals("denied")) {
                            callback.showError();
                        } else if(response.getData().getMovie().getVideo_url().contains(".m3u8")) {
                            HashMap<String, String> params = new HashMap<>();
                            params.put("video_url", response.getData().getMovie().getVideo_url());
                            params.put("video_skey", response.getData().getMovie().getVideo());

                            // The player takes a list, so the single movie is wrapped in one.
                            // Setting its title changes the movie object held inside the response.
                            ArrayList<Movie> moviesList = new ArrayList<>();
                            moviesList.add(response.getData().getMovie());

                            for (Movie m: moviesList) {
                                m.getVideo_url();
                                m.setTitle(response.getData().getOriginal_title());
                            }

                            // Playback is handed to the callback first, and analytics is logged
                            // afterwards.
                            callback.showMovies(moviesList);

                            // Only the first genre labels the log entry, or an empty string when
                            // there are none. For example, genres Drama and Comedy with title T
                            // give Drama - T.
                            String genre = response.getData().getGenres().isEmpty() ? "" : response.getData().getGenres().get(0).getContent();
                            HashMap<String, String> vod = new HashMap<>();
                            vod.put("id", ""+response.getData().getMovie().getVideo());
                            vod.put("title", " - "+ genre +" - "+ response.getData().getOriginal_title());

                            // The video key serves as the analytics id.
                            SmvAnalytics.Companion.getInstance().logVod(response.getData().getMovie().getVideo(), genre +" - "+ response.getData().getOriginal_title());
                        } else {
                            Toast.makeText(activity, "This video is not available", Toast.LENGTH_SHORT).show();
                        }

                    }else {
                        Toast.makeText(activity, "This video is not available", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    activity.showSessionExpiredDialog();
                }
            }));

            // Movie tiles have no episode subtitle.
            itemHolder.subtitle.setVisibility(View.GONE);
        } else {
            com.bumptech.glide.request.transition.DrawableCrossFadeFactory.Builder options = new com.bumptech.glide.request.transition.DrawableCrossFadeFactory.Builder();
            options.setCrossFadeEnabled(true);
            options.build();
            // Episode tiles load the episode's own image, with the same MEDIUM main load and LOW
            // thumbnail.
            HashMap<ImageSize, String> imageMap = AppUtils.getImageUrlsBySize(response.getData()
                    .getSeasons().get(seasonIndex).getEpisodes().get(position).getImage());

            RequestBuilder<Drawable> requestBuilder = Glide
                    .with(activity)
                    .load(imageMap.get(ImageSize.MEDIUM))
                    .centerInside();

            // thumbnail request
            RequestBuilder<Drawable> thumb = Glide.with(activity).load(imageMap.get(ImageSize.LOW));
            requestBuilder.thumbnail(thumb);
            requestBuilder.into(itemHolder.poster);


            // Shows the padded episode number, so number 3 gives " Episode 3 ", and the padded
            // episode title goes in the subtitle.
            itemHolder.number.setText(" Episode " +response.getData()
                    .getSeasons().get(seasonIndex).getEpisodes().get(position).getNumber() + " ");
            itemHolder.subtitle.setText(" "+response.getData()
                    .getSeasons().get(seasonIndex).getEpisodes().get(position).getTitle() + " ");

            itemHolder.root.setOnClickListener(v -> SmvManager.ConfigStore.get().checkAccess(
                    AppUtils.getUserEmail(activity.getContext()), active -> {
                if(active){
                    EpisodesItem episodeItem = new EpisodesItem();

                    // Checks run in order: missing key, then denied key, then playlist URL. A
                    // missing key gives the unavailable toast.
                    if(response.getData().getSeasons().get(seasonIndex).getEpisodes().get(position).getVideo() == null) {
                        Toast.makeText(activity, "This video is not available", Toast.LENGTH_SHORT).show();
                    } else if(response.getData().getSeasons().get(seasonIndex).getEpisodes().get(position).getVideo().equals("denied")) {
                        callback.showError();
                    } else if(response.getData().getSeasons().get(seasonIndex).getEpisodes().get(position).getVideo_url().endsWith(".m3u8")) {

                        HashMap<String, String> params = new HashMap<>();
                        params.put("video_url", response.getData().getSeasons().get(seasonIndex).getEpisodes().get(position).getVideo_url());
                        params.put("video_skey", response.getData().getSeasons().get(seasonIndex).getEpisodes().get(position).getVideo());

                        // plays the chosen episode and at most 19 following ones
                        int episodeCount = response.getData().getSeasons().get(seasonIndex).getEpisodes().size();
                        // Copies the tail from the tapped episode to the season's end, so later
                        // episodes queue after it. With 30 episodes and position 5, this holds
                        // episodes 5 to 29.
                        ArrayList<EpisodesItem> episodesList = new ArrayList<>(response.getData()
                                .getSeasons().get(seasonIndex).getEpisodes().subList(position, episodeCount));

                        // The cap keeps the first 20 of that tail, episodes 5 to 24 in the
                        // example, copied again so the list is not a view of the response.
                        if(episodesList.size() > 20) episodesList = new ArrayList<>(episodesList.subList(0, 20));

                        callback.showEpisodes(episodesList);

                        HashMap<String, String> vod = new HashMap<>();
                        vod.put("id", ""+response.getData()
                                .getSeasons().get(seasonIndex).getEpisodes().get(position).getVideo());
                        vod.put("title", " - "+ response.getData()
                                .getSeasons().get(seasonIndex).getLabel() +" - "+ response.getData()
                                .getSeasons().get(seasonIndex).getEpisodes().get(position).getTitle() + " - Ep." + response.getData()
                                .getSeasons().get(seasonIndex).getEpisodes().get(position).getNumber());

                        // The log label joins the season label, episode title and number, for
                        // example S1 - Pilot - Ep.1.
                        SmvAnalytics.Companion.getInstance().logVod(response.getData()
                                .getSeasons().get(seasonIndex).getEpisodes().get(position).getVideo(), response.getData()
                                .getSeasons().get(seasonIndex).getLabel() +" - "+ response.getData()
                                .getSeasons().get(seasonIndex).getEpisodes().get(position).getTitle() + " - Ep." + response.getData()
                                .getSeasons().get(seasonIndex).getEpisodes().get(position).getNumber());


                    }else {
                        Toast.makeText(activity, "This video is not available", Toast.LENGTH_SHORT).show();
                    }
                } else {activity.showSessionExpiredDialog();}
            }));
        }

    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new SeasonDetailHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        // On creation, each tile gets TableRow params of half the screen width and width/1.66
        // height, 540 by 325 on a 1080-pixel screen. Each bind then swaps these for
        // ConstraintLayout params.
        RecyclerView.ViewHolder holder = new EpisodeHolder(view);

        int posterWidth = getHalfScreenWidth(activity);
        int posterHeight = getPosterHeight(posterWidth);
        TableRow.LayoutParams params = new TableRow.LayoutParams(posterWidth, posterHeight);
        holder.itemView.setLayoutParams(params);

        return holder;
    }


    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        super.onBindHeaderViewHolder(holder);
        final SeasonDetailHolder itemHolder = (SeasonDetailHolder) holder;

        // Any failure building the banner, such as having no images, is printed and skipped, so
        // the text parts of the header still bind.
        try {
            com.bumptech.glide.request.transition.DrawableCrossFadeFactory.Builder options = new com.bumptech.glide.request.transition.DrawableCrossFadeFactory.Builder();
            options.setCrossFadeEnabled(true);
            options.build();
            HashMap<ImageSize, String> imageMap = AppUtils.getImageUrlsBySize(response.getData().getImages().get(0).getLocal_url());

            RequestBuilder<Drawable> requestBuilder = Glide
                    .with(activity)
                    .load(imageMap.get(ImageSize.MEDIUM))
                    .centerInside();

            // thumbnail request
            RequestBuilder<Drawable> thumb = Glide.with(activity).load(imageMap.get(ImageSize.LOW));
            requestBuilder.thumbnail(thumb);
            requestBuilder.into(itemHolder.banner);

            // The banner spans the full width at the 1.66 ratio; a 1080-pixel-wide screen gives a
            // 650-pixel height.
            itemHolder.banner.setLayoutParams(new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getPosterHeight(getScreenWidth(activity))));
        } catch (Exception e) {e.printStackTrace();}



        itemHolder.title.setText(response.getData().getOriginal_title());
        try {
            // Genres are joined with a comma and space, then the last two characters are cut,
            // giving "Drama, Comedy". An empty list makes substring throw, and the subtitle stays
            // unchanged.
            String genres = "";
            for(GenresItem genre : response.getData().getGenres()) {
                genres += genre.getContent() + ", ";
            }

            Spanned spanned =  Html.fromHtml("<b>Genre(s) : </b>"+ genres.substring(0, genres.length()-2));
            itemHolder.subtitle.setText(spanned);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Only the English synopsis content is shown. A null anywhere in that chain is caught,
            // and the synopsis is left as it was.
            if(response.getData().getSynopsis() != null) {
                Spanned spannedSynopsis =  Html.fromHtml("<b>Synopsis : </b>"+ response.getData().getSynopsis().getEN().getContent());
                itemHolder.synopsis.setText(spannedSynopsis);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Tapping anywhere on the header plays the trailer, if the response has one, after the
        // same access check.
        itemHolder.itemView.setOnClickListener(v -> SmvManager.ConfigStore.get().checkAccess(
                AppUtils.getUserEmail(activity.getApplicationContext()), active -> {
            if(active){
                if(response.getData().getTrailer() != null) {
                    // The trailer is wrapped as a new Movie holding its URL and key, and sent to
                    // the movie callback without the .m3u8 or denied tests.
                    Movie movie = new Movie();
                    movie.setVideo_url(response.getData().getTrailer_url());
                    movie.setVideo(response.getData().getTrailer());

                    ArrayList<Movie> moviesList = new ArrayList<>();
                    moviesList.add(movie);

                    SmvAnalytics.Companion.getInstance().logVod(response.getData().getTrailer(), "- TRAILER" + " - " + response.getData().getOriginal_title());

                    callback.showMovies(moviesList);
                }
            } else {
                activity.showSessionExpiredDialog();
            }
        }));

        // Both branches set the visibility, so the icon matches the current response whenever the
        // header is rebound.
        if(response.getData().getTrailer() == null) itemHolder.trailerIcon.setVisibility(View.GONE);
        else itemHolder.trailerIcon.setVisibility(View.VISIBLE);
    }

    private class SeasonDetailHolder extends RecyclerView.ViewHolder {

        private final TextView subtitle, title;
        private final ExpandableTextView synopsis;
        private final ImageView banner, trailerIcon;

        public SeasonDetailHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.series_title);
            subtitle = itemView.findViewById(R.id.series_genre);
            synopsis = itemView.findViewById(R.id.series_synopsis);
            banner = itemView.findViewById(R.id.series_banner);

            // The synopsis expands and collapses on tap with a 500 ms decelerating animation.
            synopsis.setInterpolator(new DecelerateInterpolator());
            synopsis.setAnimationDuration(500);
            synopsis.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    synopsis.toggle();
                }
            });

            trailerIcon = itemView.findViewById(R.id.play_trailer_icon);
        }
    }

    private int getScreenWidth(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    /**
     * Integer halving truncates, so a 1081-pixel screen gives 540.
     */
    private int getHalfScreenWidth(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels / 2;
    }

    /**
     * Container of visual interface
     */

    private class EpisodeHolder extends RecyclerView.ViewHolder {

        private final View root;
        private final ImageView poster;
        private final TextView number, subtitle;

        public EpisodeHolder(View itemView) {
            super(itemView);
            this.root = itemView;
            poster = itemView.findViewById(R.id.episode_img);
            number = itemView.findViewById(R.id.title);
            subtitle = itemView.findViewById(R.id.episode_subtitle);
        }
    }

    /**
     * Uses the same 1.66 ratio as the banner; a width of 540 gives 325.
     */
    private int getPosterHeight(int width) {
        return (int) (width / 1.66);
    }
}
