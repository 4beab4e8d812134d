/*
 * Opens series-detail and TVOD-season fragments in a logged-in MainActivity for catalog entries
 * from the Backend, then checks the rows, their texts and what each tap launches. open shows the
 * fragment under the tag "detail", idles the main looper so the transaction commits, and waits
 * until the list has an adapter or the empty view shows. Waiting for either outcome lets failed
 * loads be tested without hanging. movieUrl reads the first entry of the "video_playlist" extra
 * from the most recently started activity.
 */
package com.dalravan.vod.ebonylifetv.fragments;

import static com.dalravan.vod.ebonylifetv.LoggedIn.item;
import static com.dalravan.vod.ebonylifetv.LoggedIn.prefs;
import static com.dalravan.vod.ebonylifetv.LoggedIn.started;
import static com.dalravan.vod.ebonylifetv.LoggedIn.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import at.blogc.android.views.ExpandableTextView;

import com.dalravan.backend.Backend;
import com.dalravan.vod.ebonylifetv.LoggedIn;
import com.dalravan.vod.ebonylifetv.MainActivity;
import com.dalravan.vod.ebonylifetv.R;
import com.dalravan.vod.ebonylifetv.models.EpisodesItem;
import com.dalravan.vod.ebonylifetv.models.Movie;
import com.midedex.Await;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DetailFragmentsTest {
    @Before
    public void backend() {
        Backend.start();
        Backend.reset();
    }

    private static RecyclerView open(MainActivity main, Fragment f) throws Exception {
        main.showFragment(f, "detail", true);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = f.getView().findViewById(R.id.recycler_view);
        // The empty view is checked through f's view, not rv, so the wait also works when no list
        // is filled.
        Await.until(() -> rv.getAdapter() != null || f.getView().findViewById(R.id.empty).getVisibility() == View.VISIBLE);
        return rv;
    }

    private static String movieUrl(MainActivity main) throws Exception {
        return ((Movie) started(main).getParcelableArrayListExtra("video_playlist").get(0)).getVideo_url();
    }

    @Test
    public void seriesDetailShowsHeaderAndEpisodesAndPlaysEpisodesMovieAndTrailer() throws Exception {
        MainActivity main = LoggedIn.main();
        RecyclerView rv = open(main, SeriesDetailFragment.newInstance("the-long-road", false));
        // Four rows, with the series header at 0.
        assertEquals(4, rv.getAdapter().getItemCount());
        View header = item(rv, 0);
        assertEquals("The Long Road", text(header, R.id.series_title));
        assertEquals("Genre(s) : Drama, Family", text(header, R.id.series_genre));
        assertEquals(View.VISIBLE, header.findViewById(R.id.play_trailer_icon).getVisibility());
        ExpandableTextView synopsis = header.findViewById(R.id.series_synopsis);
        synopsis.performClick();
        // The click starts an expand animation; advancing the clock one second lets it finish
        // before isExpanded is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(synopsis.isExpanded());

        item(rv, 2).performClick();
        // The playlist starts at the tapped episode. Tapping row 2 here gives two entries, the
        // first being s1e2.
        ArrayList<EpisodesItem> episodes = started(main).getParcelableArrayListExtra("video_playlist");
        assertEquals(2, episodes.size());
        assertTrue(episodes.get(0).getVideo_url().endsWith("/vod/the-long-road/the-long-road-s1e2.m3u8"));
        // Tapping the header plays the trailer instead of an episode.
        header.performClick();
        assertTrue(movieUrl(main).endsWith("/the-long-road-trailer.m3u8"));

        // This entry has two rows, and row 1 plays its movie file.
        rv = open(main, SeriesDetailFragment.newInstance("harbour-nights", false));
        assertEquals(2, rv.getAdapter().getItemCount());
        item(rv, 1).performClick();
        assertTrue(movieUrl(main).endsWith("/harbour-nights-movie.m3u8"));
    }

    @Test
    public void episodePlaysAtMostTwentyDeniedOpensSubscriptionFailedLoadShowsEmpty() throws Exception {
        MainActivity main = LoggedIn.main();
        item(open(main, SeriesDetailFragment.newInstance("market-days", false)), 2).performClick();
        ArrayList<EpisodesItem> episodes = started(main).getParcelableArrayListExtra("video_playlist");
        // The playlist is capped at 20 entries. Starting from episode 2, it runs through episode
        // 21.
        assertEquals(20, episodes.size());
        assertEquals(2, episodes.get(0).getNumber());
        assertEquals(21, episodes.get(19).getNumber());

        // Row 1 of city-lights is denied, so instead of the player the subscription page opens as
        // a WebViewFragment.
        item(open(main, SeriesDetailFragment.newInstance("city-lights", false)), 1).performClick();
        Await.until(() -> main.getSupportFragmentManager().findFragmentByTag("subscription") instanceof WebViewFragment);

        // Neither slug exists in the catalog, so both fragment types must show their empty view.
        for (Fragment f : new Fragment[]{SeriesDetailFragment.newInstance("gone", false), SerieSeasonForTVODFragment.newInstance("tvod-gone")}) {
            open(main, f);
            assertEquals(View.VISIBLE, f.getView().findViewById(R.id.empty).getVisibility());
        }
    }

    @Test
    public void tvodDetailBuysDeniedVideosAndPlaysAllowedOnesAndTheTrailer() throws Exception {
        MainActivity main = LoggedIn.main();
        // With country NG, the price shows in NGN. The buy tap opens a payment fragment tagged
        // with the slug, and its "url" argument carries vodId and country=NG.
        prefs().edit().putString("country_code", "NG").commit();
        RecyclerView rv = open(main, SerieSeasonForTVODFragment.newInstance("tvod-kings-court"));
        assertEquals("Buy from 150 NGN", text(item(rv, 1), R.id.play_btn));
        assertEquals(View.VISIBLE, item(rv, 1).findViewById(R.id.lock_icon).getVisibility());
        item(rv, 1).findViewById(R.id.play_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String payment = main.getSupportFragmentManager().findFragmentByTag("tvod-kings-court").getArguments().getString("url");
        assertTrue(payment, payment.contains("vodId=104101&country=NG"));
        item(rv, 0).performClick();
        assertTrue(movieUrl(main).endsWith("/tvod-kings-court-trailer.m3u8"));

        // With country US, the same kind of row shows a dollar price.
        prefs().edit().putString("country_code", "US").commit();
        assertEquals("Buy from $1.99", text(item(open(main, SerieSeasonForTVODFragment.newInstance("tvod-the-verdict")), 1), R.id.play_btn));
        // Access is read when the fragment loads, so the fragment is reopened after the grant. It
        // must then show Play, hide the lock, and play the movie.
        Backend.grant("tvod-the-verdict");
        View row = item(open(main, SerieSeasonForTVODFragment.newInstance("tvod-the-verdict")), 1);
        assertEquals("Play", text(row, R.id.play_btn));
        assertEquals(View.GONE, row.findViewById(R.id.lock_icon).getVisibility());
        row.findViewById(R.id.play_btn).performClick();
        assertTrue(movieUrl(main).endsWith("/tvod-the-verdict-movie.m3u8"));
    }

    @Test
    public void noGenresAndNoVideoKeyStillShowAndPlayOrSayNotAvailable() throws Exception {
        MainActivity main = LoggedIn.main();
        RecyclerView rv = open(main, SeriesDetailFragment.newInstance("tvod-first-light", false));
        // Row 2 of this entry has no playable video, so tapping it only raises this toast.
        item(rv, 2).performClick();
        Await.until(() -> "This video is not available".equals(ShadowToast.getTextOfLatestToast()));
        item(open(main, SeriesDetailFragment.newInstance("quiet-hours", false)), 1).performClick();
        assertTrue(movieUrl(main).endsWith("/quiet-hours-movie.m3u8"));

        rv = open(main, SerieSeasonForTVODFragment.newInstance("tvod-first-light"));
        // With no genres, the label is left empty after the prefix instead of failing the row.
        assertEquals("Genre(s) : ", text(item(rv, 0), R.id.text_subtitle));
        item(rv, 1).findViewById(R.id.play_btn).performClick();
        assertTrue(movieUrl(main).endsWith("/tvod-first-light-s1e1.m3u8"));
        rv = open(main, SerieSeasonForTVODFragment.newInstance("quiet-hours"));
        assertEquals("Genre(s) : ", text(item(rv, 0), R.id.text_subtitle));
        item(rv, 1).findViewById(R.id.play_btn).performClick();
        assertTrue(movieUrl(main).endsWith("/quiet-hours-movie.m3u8"));
    }
}
