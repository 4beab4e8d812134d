package com.dalravan.vod.ebonylifetv.adapters;

import android.app.Activity;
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

import com.bumptech.glide.c_2;
import com.bumptech.glide.h_2;
import com.midedex.SessionManager;
import com.midedex.analytics.AnalyticsTracker;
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
    private boolean episodesHidden, isMovie = false;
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
    public int a() {
        if(episodesHidden) return 0;
        try {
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
    public void b(RecyclerView.d0 holder, final int position) {
        super.b(holder, position);
        final EpisodeHolder itemHolder = (EpisodeHolder) holder;

        itemHolder.root.setLayoutParams(new ConstraintLayout.a_2(getHalfScreenWidth(activity), 150 * getHalfScreenWidth(activity) / 256));

        if(isMovie) {
            if(response.getData().getImages() != null &&
                    response.getData().getImages().get(position).getLocal_url() != null) {
                com.bumptech.glide.p.k.a_2.a_3 options = new com.bumptech.glide.p.k.a_2.a_3();
                options.a(true);
                options.a();
                HashMap imageMap = AppUtils.getImageUrls(response.getData().getImages().get(position).getLocal_url());
                h_2 requestBuilder = (h_2) c_2
                        .a(activity)
                        .a((String) imageMap.get(ImageSize.MEDIUM))
                        .c();

                // thumbnail request
                h_2 thumb = c_2.a(activity).a((String) imageMap.get(ImageSize.LOW));
                requestBuilder.a(thumb);
                requestBuilder.a(itemHolder.poster);
            }

            itemHolder.number.setText(" " +response.getData().getOriginal_title() + " ");

            itemHolder.root.setOnClickListener(v -> SessionManager.Companion.getInstance().checkSession(
                    AppUtils.getSessionToken(activity.getContext()), active -> {
                if(active){
                    if(response.getData().getMovie().getVideo() != null) {
                        if(response.getData().getMovie().getVideo().equals("denied")) {
                            callback.showError();
                        } else if(response.getData().getMovie().getVideo_url().contains(".m3u8")) {
                            HashMap<String, String> params = new HashMap<>();
                            params.put("video_url", response.getData().getMovie().getVideo_url());
                            params.put("video_skey", response.getData().getMovie().getVideo());

                            ArrayList<Movie> moviesList = new ArrayList<>();
                            moviesList.add(response.getData().getMovie());

                            for (Movie m: moviesList) {
                                m.getVideo_url();
                                m.setTitle(response.getData().getOriginal_title());
                            }

                            callback.showMovies(moviesList);

                            HashMap<String, String> vod = new HashMap<>();
                            vod.put("id", ""+response.getData().getMovie().getVideo());
                            vod.put("title", " - "+ response.getData().getGenres().get(0).getContent() +" - "+ response.getData().getOriginal_title());

                            AnalyticsTracker.Companion.getInstance().logVod(response.getData().getMovie().getVideo(), response.getData().getGenres().get(0).getContent() +" - "+ response.getData().getOriginal_title());
                        }

                    }else {
                        Toast.makeText(activity, "This video is not available", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    activity.showSessionExpiredDialog();
                }
            }));

            itemHolder.subtitle.setVisibility(View.GONE);
        } else {
            com.bumptech.glide.p.k.a_2.a_3 options = new com.bumptech.glide.p.k.a_2.a_3();
            options.a(true);
            options.a();
            HashMap imageMap = AppUtils.getImageUrls(response.getData()
                    .getSeasons().get(seasonIndex).getEpisodes().get(position).getImage());

            h_2 requestBuilder = (h_2) c_2
                    .a(activity)
                    .a((String) imageMap.get(ImageSize.MEDIUM))
                    .c();

            // thumbnail request
            h_2 thumb = c_2.a(activity).a((String) imageMap.get(ImageSize.LOW));
            requestBuilder.a(thumb);
            requestBuilder.a(itemHolder.poster);


            itemHolder.number.setText(" Episode " +response.getData()
                    .getSeasons().get(seasonIndex).getEpisodes().get(position).getNumber() + " ");
            itemHolder.subtitle.setText(" "+response.getData()
                    .getSeasons().get(seasonIndex).getEpisodes().get(position).getTitle() + " ");

            itemHolder.root.setOnClickListener(v -> SessionManager.Companion.getInstance().checkSession(
                    AppUtils.getSessionToken(activity.getContext()), active -> {
                if(active){
                    EpisodesItem episodeItem = new EpisodesItem();

                    if(response.getData().getSeasons().get(seasonIndex).getEpisodes().get(position).getVideo().equals("denied")) {
                        callback.showError();
                    } else if(response.getData().getSeasons().get(seasonIndex).getEpisodes().get(position).getVideo_url().endsWith(".m3u8")) {

                        HashMap<String, String> params = new HashMap<>();
                        params.put("video_url", response.getData().getSeasons().get(seasonIndex).getEpisodes().get(position).getVideo_url());
                        params.put("video_skey", response.getData().getSeasons().get(seasonIndex).getEpisodes().get(position).getVideo());

                        // plays the chosen episode and at most 19 following ones
                        int pageIndex = response.getData().getSeasons().get(seasonIndex).getEpisodes().size();
                        ArrayList<EpisodesItem> episodesList = new ArrayList<>(response.getData()
                                .getSeasons().get(seasonIndex).getEpisodes().subList(position, pageIndex));

                        if(episodesList.size() > 20) episodesList = new ArrayList<>(episodesList.subList(0, 20));

                        callback.showEpisodes(episodesList);

                        HashMap<String, String> vod = new HashMap<>();
                        vod.put("id", ""+response.getData()
                                .getSeasons().get(seasonIndex).getEpisodes().get(position).getVideo());
                        vod.put("title", " - "+ response.getData()
                                .getSeasons().get(seasonIndex).getLabel() +" - "+ response.getData()
                                .getSeasons().get(seasonIndex).getEpisodes().get(position).getTitle() + " - Ep." + response.getData()
                                .getSeasons().get(seasonIndex).getEpisodes().get(position).getNumber());

                        AnalyticsTracker.Companion.getInstance().logVod(response.getData()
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
    public RecyclerView.d0 d(View view) {
        return new SeasonDetailHolder(view);
    }

    @Override
    public RecyclerView.d0 e(View view) {
        RecyclerView.d0 holder = new EpisodeHolder(view);

        int screenWidth = getHalfScreenWidth(activity);
        int screenHeight = getPosterHeight(screenWidth);
        TableRow.LayoutParams params = new TableRow.LayoutParams(screenWidth, screenHeight);
        holder.a.setLayoutParams(params);

        return holder;
    }


    @Override
    public void d(RecyclerView.d0 holder) {
        super.d(holder);
        final SeasonDetailHolder itemHolder = (SeasonDetailHolder) holder;

        try {
            com.bumptech.glide.p.k.a_2.a_3 options = new com.bumptech.glide.p.k.a_2.a_3();
            options.a(true);
            options.a();
            HashMap imageMap = AppUtils.getImageUrls(response.getData().getImages().get(0).getLocal_url());

            h_2 requestBuilder = (h_2) c_2
                    .a(activity)
                    .a((String) imageMap.get(ImageSize.MEDIUM))
                    .c();

            // thumbnail request
            h_2 thumb = c_2.a(activity).a((String) imageMap.get(ImageSize.LOW));
            requestBuilder.a(thumb);
            requestBuilder.a(itemHolder.banner);

            itemHolder.banner.setLayoutParams(new ConstraintLayout.a_2(ViewGroup.LayoutParams.MATCH_PARENT, getPosterHeight(getScreenWidth(activity))));
        } catch (Exception e) {e.printStackTrace();}



        itemHolder.title.setText(response.getData().getOriginal_title());
        try {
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
            if(response.getData().getSynopsis() != null) {
                Spanned spannedSynopsis =  Html.fromHtml("<b>Synopsis : </b>"+ response.getData().getSynopsis().getEN().getContent());
                itemHolder.synopsis.setText(spannedSynopsis);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        itemHolder.a.setOnClickListener(v -> SessionManager.Companion.getInstance().checkSession(
                AppUtils.getSessionToken(activity.getApplicationContext()), active -> {
            if(active){
                if(response.getData().getTrailer() != null) {
                    Movie movie = new Movie();
                    movie.setVideo_url(response.getData().getTrailer_url());
                    movie.setVideo(response.getData().getTrailer());

                    ArrayList<Movie> moviesList = new ArrayList<>();
                    moviesList.add(movie);

                    AnalyticsTracker.Companion.getInstance().logVod(response.getData().getTrailer(), "- TRAILER" + " - " + response.getData().getOriginal_title());

                    callback.showMovies(moviesList);
                }
            } else {
                activity.showSessionExpiredDialog();
            }
        }));

        if(response.getData().getTrailer() == null) itemHolder.trailerIcon.setVisibility(View.GONE);
        else itemHolder.trailerIcon.setVisibility(View.VISIBLE);
    }

    private class SeasonDetailHolder extends RecyclerView.d0 {

        private final TextView subtitle, title;
        private final ExpandableTextView synopsis;
        private final ImageView banner, trailerIcon;

        public SeasonDetailHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.series_title);
            subtitle = (TextView) itemView.findViewById(R.id.series_genre);
            synopsis = (ExpandableTextView) itemView.findViewById(R.id.series_synopsis);
            banner = itemView.findViewById(R.id.series_banner);

            synopsis.setInterpolator(new DecelerateInterpolator());
            synopsis.setAnimationDuration(500);
            synopsis.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    synopsis.c();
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

    private int getHalfScreenWidth(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return (int) displayMetrics.widthPixels / 2;
    }

    /**
     * Container of visual interface
     */

    private class EpisodeHolder extends RecyclerView.d0 {

        private final View root;
        private final ImageView poster;
        private final TextView number, subtitle;

        public EpisodeHolder(View itemView) {
            super(itemView);
            this.root = itemView;
            poster = itemView.findViewById(R.id.episode_img);
            number = (TextView) itemView.findViewById(R.id.title);
            subtitle = itemView.findViewById(R.id.episode_subtitle);
        }
    }

    private int getPosterHeight(int screenWidth) {
        return (int) (screenWidth / 1.66);
    }
}
