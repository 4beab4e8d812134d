/*
 * Fills one horizontal row with cards for a section's elements. Each card is sized from the screen
 * width, shows a poster loaded through Glide with a low-size thumbnail, and shows a title and
 * subtitle from the element's detail. Tapping a card that has an image first checks access with
 * the stored user email. It then either asks the listener to show that element's preset and
 * updates the activity's header, or shows the session-expired dialog. The activity must be a
 * MainActivity for those taps to work.
 */
package com.dalravan.vod.ebonylifetv.adapters;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.crashlytics.android.Crashlytics;
import com.midedex.SmvManager;
import com.dalravan.vod.ebonylifetv.MainActivity;
import com.dalravan.vod.ebonylifetv.R;
import com.dalravan.vod.ebonylifetv.models.SectionsItem;
import com.dalravan.vod.ebonylifetv.presenters.PresetContract;
import com.dalravan.vod.ebonylifetv.utils.AppUtils;
import com.dalravan.vod.ebonylifetv.utils.ImageSize;

import java.util.HashMap;

class ElementsSectionAdapter extends BaseSectionAdapter {

    /**
     * Used for the screen metrics, the Glide requests and the header and dialog calls, hence the
     * MainActivity casts.
     */
    private final Activity activity;
    private SectionsItem section;
    private final PresetContract listener;

    public ElementsSectionAdapter(Activity activity, SectionsItem section, PresetContract listener) {
        super(R.layout.landing_item_element);
        this.activity = activity;
        this.section = section;
        this.listener = listener;

    }

    @Override
    public int getContentItemsTotal() {
        // One card per element in the list, null entries included.
        return section.getElements().size();
    }

    @Override
    public void onBindItemViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        super.onBindItemViewHolder(holder, position);
        ElementViewHolder elementHolder = (ElementViewHolder) holder;
        // Recomputed on every bind; the height here is MATCH_PARENT, which replaces the fixed
        // height set when the holder was created.
        int width = calculateCardWidth(activity);
        TableRow.LayoutParams params = new TableRow.LayoutParams(width, TableRow.LayoutParams.MATCH_PARENT);
        elementHolder.container.setLayoutParams(params);
        if (section.getElements().get(position) != null) {

            // Only elements with content and an image get a poster and a click action. Others have
            // both cleared, so a recycled card shows neither the old image nor the old action.
            if (section.getElements().get(position).getContent() != null && section.getElements().get(position).getContent().getImage() != null) {

                com.bumptech.glide.request.transition.DrawableCrossFadeFactory.Builder options = new com.bumptech.glide.request.transition.DrawableCrossFadeFactory.Builder();
                options.setCrossFadeEnabled(true);
                options.build();
                HashMap<ImageSize, String> images = AppUtils.getImageUrlsBySize(section.getElements().get(position).getContent().getImage());
                // The MEDIUM image is scaled to the card's size, e.g. a 1080 px wide screen gives
                // 486 x 292, while the LOW image serves as an early thumbnail.
                RequestBuilder<Drawable> poster = Glide.with(activity).load(images.get(ImageSize.MEDIUM)).override(width, calculateCardHeight(width)).centerInside();
                poster.thumbnail(Glide.with(activity).load(images.get(ImageSize.LOW)).centerInside());
                poster.into(elementHolder.poster);

                // The position is captured at bind time and read again when the access check
                // reports back.
                elementHolder.container.setOnClickListener(view -> SmvManager.ConfigStore.get().checkAccess(AppUtils.getUserEmail(activity.getApplicationContext()), isLogged -> {
                    if (isLogged) {

                        String preset = section.getElements().get(position).getDetail().getKey();
                        // Sections whose key contains coming-soon open their preset in that mode.
                        boolean isComingSoon = section.getKey().contains("coming-soon");
                        listener.showSection(preset, isComingSoon);
                        ((MainActivity) activity).updateHeader(section.getKey());
                    } else {
                        ((MainActivity) activity).showSessionExpiredDialog();
                    }
                }));

            } else {
                elementHolder.container.setOnClickListener(null);
                Glide.with(activity).clear(elementHolder.poster);
            }

            // Without a detail title both texts are blanked, so recycled cards lose their old
            // text.
            if (section.getElements().get(position).getDetail() != null && section.getElements().get(position).getDetail().getTitle() != null) {
                elementHolder.title.setText(section.getElements().get(position).getDetail().getTitle());
                // The subtitle is the first info value, and is empty when no info exists.
                if(section.getElements().get(position).getDetail().getInfos().size()>0)
                    elementHolder.subtitle.setText(section.getElements().get(position).getDetail().getInfos().get(0).getValue());
                else elementHolder.subtitle.setText("");
            } else {
                elementHolder.title.setText("");
                elementHolder.subtitle.setText("");
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(final View view) {
        ElementViewHolder holder = new ElementViewHolder(view);
        int width = calculateCardWidth(activity);
        TableRow.LayoutParams params = new TableRow.LayoutParams(width, calculateCardHeight(width));
        holder.container.setLayoutParams(params);
        return holder;
    }

    /**
     * Card width is 45 percent of the display width in pixels, truncated; the Crashlytics lines
     * only record breadcrumbs of the objects used.
     */
    private int calculateCardWidth(Activity activity) {
        Crashlytics.log("ba => " + activity.toString());
        Crashlytics.log("ba.getWindowManager() => " + activity.getWindowManager().toString());
        Crashlytics.log("ba.getWindowManager().getDefaultDisplay() => " + activity.getWindowManager().getDefaultDisplay().toString());
        DisplayMetrics dm = new DisplayMetrics();
        Crashlytics.log("dm => " + dm.toString());

        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return (int) (dm.widthPixels * 0.45);
    }

    private int calculateCardHeight(int width) {
        // Keeps a width-to-height ratio of 1.66, truncating the result.
        return (int) (width / 1.66);
    }

    private class ElementViewHolder extends RecyclerView.ViewHolder {

        private final TextView title;
        private final ImageView poster;
        private final TextView subtitle;
        private final View container;

        public ElementViewHolder(View view) {
            super(view);
            this.container = view;
            poster = view.findViewById(R.id.element_poster);
            title = view.findViewById(R.id.element_title);
            subtitle = view.findViewById(R.id.element_subtitle);

        }

    }
}
