/*
 * Shows the landing page's highlights as one full-width banner row holding a swipeable pager with
 * a page indicator. Each page loads its background through Glide and sets a bold-styled title and
 * an italic message. On tap, a page either opens a live channel after an access check or plays the
 * highlight's VOD as a trailer through the listener. The banner height is half the screen width,
 * and the pager adapter is rebuilt on every bind from the same highlights list.
 */
package com.dalravan.vod.ebonylifetv.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dalravan.vod.ebonylifetv.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.github.vivchar.viewpagerindicator.ViewPagerIndicator;
import com.midedex.SmvManager;
import com.midedex.callbacks.ContextProvider;
import com.midedex.analytics.SmvAnalytics;
import com.dalravan.vod.ebonylifetv.MainActivity;
import com.dalravan.vod.ebonylifetv.fragments.Category;
import com.dalravan.vod.ebonylifetv.models.HighlightsItem;
import com.dalravan.vod.ebonylifetv.models.Movie;
import com.dalravan.vod.ebonylifetv.presenters.PresetContract;
import com.dalravan.vod.ebonylifetv.utils.AppUtils;
import com.dalravan.vod.ebonylifetv.utils.ImageSize;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HighlightsSectionAdapter extends BaseSectionAdapter {

    private final FragmentActivity activity;
    private final PresetContract listener;
    /**
     * Shared, not copied, with every pager adapter made on bind.
     */
    private List<HighlightsItem> highlights;

    public HighlightsSectionAdapter(FragmentActivity activity, List<HighlightsItem> highlights, PresetContract listener) {
        super(R.layout.landing_item_highlights);
        this.activity = activity;
        this.highlights = highlights;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new HighlightsViewHolder(view);
    }

    private int calculateBannerHeight(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Multiplying before dividing keeps integer precision: a 1080 px wide screen gives 1080 *
        // 270 / 540 = 540 px.
        return displayMetrics.widthPixels * 270 / 540;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindItemViewHolder(holder, position);
        HighlightsViewHolder highlightsHolder = (HighlightsViewHolder) holder;
        // The application context only serves the inflater and the font assets; Glide and the
        // dialogs use the activity.
        HighlightsPagerAdapter adapter = new HighlightsPagerAdapter(activity.getApplicationContext(), highlights);
        highlightsHolder.pager.setAdapter(adapter);
        highlightsHolder.indicator.setupWithViewPager(highlightsHolder.pager);
        // The listener's callbacks are empty, so page selection triggers nothing.
        highlightsHolder.indicator.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }
        });

        int height = calculateBannerHeight(activity);
        TableRow.LayoutParams params = new TableRow.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, height);
        highlightsHolder.container.setLayoutParams(params);
    }

    @Override
    public int getContentItemsTotal() {
        // The whole carousel is a single item of this section.
        return 1;
    }

    /**
     * Holds the pager, its indicator and the root view whose height bind sets.
     */
    private class HighlightsViewHolder extends RecyclerView.ViewHolder {
        private final ViewPager pager;
        private final ViewPagerIndicator indicator;
        private View container;

        public HighlightsViewHolder(View view) {
            super(view);
            pager = view.findViewById(R.id.highlights_pager);
            indicator = view.findViewById(R.id.highlights_indicator);
            this.container = view;
        }
    }

    private class HighlightsPagerAdapter extends PagerAdapter {
        private LayoutInflater inflater;
        private Context context;
        private List<HighlightsItem> items;

        public HighlightsPagerAdapter(Context context, List<HighlightsItem> items) {
            // The context supplies the inflater and the font assets.
            this.context = context;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.items = items;
        }

        @Override
        public int getCount() {
            // The page count follows the size the highlights list has when the pager asks.
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are their own keys; the page layout's root must be a ConstraintLayout for this
            // cast and the one in destroyItem.
            return view == ((ConstraintLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            // Inflated without attaching; the page is added to the container at the end.
            View itemView = inflater.inflate(R.layout.landing_item_highlight_page, container, false);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Highlights without an action do nothing on tap; keys containing live take
                    // the streaming path, and all others take the VOD path.
                    if (items.get(position).getAction() != null) {
                        if (items.get(position).getKey().contains("live")) {
                            // A stream id of 0 skips the tap entirely.
                            if (items.get(position).getAction().getStream_id() != 0) {
                                // The id is turned into a string for both the access check and
                                // playback.
                                final String streamId = "" + items.get(position).getAction().getStream_id();
                                // The loading dialog is closed in both callbacks; denied access
                                // opens the subscription section instead of the channel.
                                AppUtils.showLoadingDialog(activity, activity.getResources().getString(R.string.please_wait));

                                SmvManager.ConfigStore.get().checkAccess(streamId, new ContextProvider.AccessCallback() {

                                    @Override
                                    public void onDenied() {
                                        AppUtils.dismissLoadingDialog();

                                        ((MainActivity) activity).openSection(Category.SUBSCRIPTION);

                                    }

                                    @Override
                                    public void onAllowed() {
                                        ((MainActivity) activity).playLiveChannel(streamId);
                                        AppUtils.dismissLoadingDialog();
                                    }


                                });


                            }
                        } else {
                            if (items.get(position).getAction().getVod_skey() != null) {
                                // A one-movie list carrying the action's key and URL is handed to
                                // the listener, after the view is logged as a trailer with the
                                // highlight title.
                                Movie movie = new Movie();
                                movie.setVideo(items.get(position).getAction().getVod_skey());
                                movie.setVideo_url(items.get(position).getAction().getUrl());
                                ArrayList<Movie> moviesList = new ArrayList<>();
                                moviesList.add(movie);
                                SmvAnalytics.Companion.getInstance().logVod(items.get(position).getAction().getVod_skey(), "- TRAILER - " + items.get(position).getTitle());
                                listener.showMovies(moviesList);
                            }
                        }
                    }

                }
            });
            ImageView imageView = itemView.findViewById(R.id.highlight_image);

            // Background image URLs by size; MEDIUM is loaded, with LOW as a quicker thumbnail.
            final HighlightsItem item = items.get(position);
            HashMap<ImageSize, String> images = AppUtils.getImageUrlsBySize(item.getBackground().getImage());
            RequestBuilder<Drawable> poster = Glide.with(activity).load(images.get(ImageSize.MEDIUM));
            poster.thumbnail(Glide.with(activity).load(images.get(ImageSize.LOW)));
            poster.into(imageView);


            ((TextView) itemView.findViewById(R.id.title)).setTextColor(Color.WHITE);
            // The title must be non-null, since both the span and its length read it.
            SpannableString spannableString = new SpannableString(item.getTitle());

            // The fonts are read from assets each time a page is created.
            final Typeface openSans_bold = Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans_Bold.ttf");
            Typeface openSans_italic = Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans_Italic.ttf");
            CustomTypefaceSpan openSansTypefaceSpan = new CustomTypefaceSpan("", openSans_bold);
            // SPAN_EXCLUSIVE_INCLUSIVE lets text inserted at the end of the range take the same
            // typeface.
            spannableString.setSpan(openSansTypefaceSpan, 0, item.getTitle().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            ((TextView) itemView.findViewById(R.id.title)).setText(spannableString);
            // Without a message, the message view keeps its layout text.
            if (item.getMessage() != null) {
                TextView messageView = itemView.findViewById(R.id.highlight_message);


                String message = item.getMessage();

                SpannableString spannableStringComment = new SpannableString(message);
                CustomTypefaceSpan customTypefaceSpan = new CustomTypefaceSpan("", openSans_italic);
                spannableStringComment.setSpan(customTypefaceSpan, 0, message.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                messageView.setText(spannableStringComment);
            }


            // The pager requires the page to be added to the container before it is returned.
            container.addView(itemView);

            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view that instantiateItem added.
            container.removeView((ConstraintLayout) object);
        }
    }
}
