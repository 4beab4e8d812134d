/*
 * The sections the app can open, each pairing a display title with a key string and a color
 * resource. SeriesListFragment.newInstance passes the key on as its "key" argument, and
 * SeriesDetailFragment opens SUBSCRIPTION through MainActivity.openSection.
 */
package com.dalravan.vod.ebonylifetv.fragments;

import com.dalravan.vod.ebonylifetv.R;

public enum Category {

    MOST_WATCHED("Most Watched", "most-watched", android.R.color.white),
    DRAMA_SERIES("Drama Series", "drama-series", android.R.color.white),
    DRAMA_MOVIES("Drama Movies", "drama-movies", android.R.color.white),
    NOLLYWOOD_MOVIES("Nollywood Movies", "nollywood-movies", android.R.color.white),
    REALITY("Reality", "reality", android.R.color.white),
    EVENTS("Events", "events", android.R.color.white),
    ENTERTAINMENT("Entertainment", "entertainment", android.R.color.white),
    TALK("Talk", "talk", android.R.color.white),
    COMEDY("Comedy", "comedy", android.R.color.white),
    DOCUMENTARY("Documentary", "documentary", android.R.color.white),
    /**
     * An empty title and key, as here and in several entries below, reach
     * SeriesListFragment.newInstance as an empty title and an empty key.
     */
    HOME("", "", android.R.color.white),
    NEW_ARRIVAL("New Arrival", "new-arrivals", android.R.color.white),
    MY_ACCOUNT("", "", android.R.color.white),
    SUBSCRIPTION("", "", android.R.color.white),
    CONTACT("", "", android.R.color.white),
    TERMS_OF_USE("", "", android.R.color.white),
    ABOUT_US("", "", android.R.color.white),
    LOGOUT("", "", android.R.color.white),
    COMING_SOON("Coming Soon", "coming-soon", android.R.color.white),
    LOGIN("", "", android.R.color.white),
    SHARE("Share", "", android.R.color.white),
    FAQ("FAQ", "faq", android.R.color.white),
    /**
     * The key is capitalised, and String.contains checks such as the one in
     * SeriesListFragment.openSerie match case exactly.
     */
    LIVE("LIVE", "Live", android.R.color.white),
    TRENDING_NOW("Trending Now", "trending-now", android.R.color.white),
    NEW_RELEASES("New Releases", "new-releases",  android.R.color.white),
    PREMIUM("Premium", "premium-movies-and-series",  android.R.color.white),
    /**
     * The last six entries use color resources from the app, while every earlier entry uses the
     * platform white.
     */
    EBONILIFE_DRAMA("EbonylifeDrama","ebonylife-drama", R.color.ebonilifeDrama ),
    EBONILIFE_EXCITE("EbonylifeExcite","ebonylife-excite", R.color.ebonilifeExcite),
    EBONILIFE_MOVIES("EbonylifeMovies","ebonylife-movies", R.color.ebonilifeMovies ),
    EBONILIFE_TALK("EbonylifeTalk","ebonylife-talk", R.color.ebonilifeTalk ),
    EBONILIFE_Z("EbonylifeZ","ebonylife-z", R.color.ebonilifeZ ),
    EBONILIFE_YOU("EbonylifeYou","ebonylife-you", R.color.ebonilifeYou);
    /**
     * These fields are set only in the constructor: title is display text, key is the lookup
     * string, and colorRes is a color resource id, not a color value.
     */
    public String title;
    public String key;
    public int colorRes;

    Category(String title, String key, int colorRes) {
        this.title = title;
        this.key = key;
        this.colorRes = colorRes;
    }
}
