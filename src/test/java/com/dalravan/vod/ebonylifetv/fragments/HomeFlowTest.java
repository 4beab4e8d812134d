/*
 * Runs a logged-in MainActivity and checks the home feed, the navigation drawer and the section
 * grids against the catalog the Backend serves. Checks cover row counts, texts, the tag each tap
 * opens and the arguments it hands over. The list and opens helpers read the fragment manager of
 * the main field, so each test must set main before calling them. Both helpers poll, because
 * fragments load their data asynchronously.
 */
package com.dalravan.vod.ebonylifetv.fragments;

import static com.dalravan.vod.ebonylifetv.LoggedIn.item;
import static com.dalravan.vod.ebonylifetv.LoggedIn.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.dalravan.backend.Backend;
import com.dalravan.vod.ebonylifetv.ExoPlayerActivity;
import com.dalravan.vod.ebonylifetv.LoggedIn;
import com.dalravan.vod.ebonylifetv.MainActivity;
import com.dalravan.vod.ebonylifetv.R;
import com.dalravan.vod.ebonylifetv.models.Movie;
import com.midedex.Await;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Home, drawer and series lists as a logged-in user sees them, against the stand-in backend's catalog. */
@RunWith(RobolectricTestRunner.class)
public class HomeFlowTest {
    /**
     * Set at the start of each test; the helpers below depend on it.
     */
    private MainActivity main;

    @Before
    public void backend() {
        Backend.start();
        Backend.reset();
    }

    /** The list of the fragment under tag once loaded, or once its empty view shows. */
    private RecyclerView list(String tag, int id) throws Exception {
        // A one-element array lets the lambda keep the fragment it found, since a lambda cannot
        // assign a local variable.
        Fragment[] f = new Fragment[1];
        Await.until(() -> (f[0] = main.getSupportFragmentManager().findFragmentByTag(tag)) != null && f[0].getView() != null);
        RecyclerView rv = f[0].getView().findViewById(id);
        // For R.id.recycler_view, a single item does not count as loaded; more than one is needed.
        // Other ids only need an adapter. In either case the empty view showing ends the wait,
        // which is what the failure tests rely on.
        Await.until(() -> rv.getAdapter() != null && (rv.getAdapter().getItemCount() > 1 || id != R.id.recycler_view)
                || f[0].getView().findViewById(R.id.empty).getVisibility() == View.VISIBLE);
        return rv;
    }

    /** Clicks and waits for a fragment under tag; its arguments. */
    private android.os.Bundle opens(View v, String tag) throws Exception {
        v.performClick();
        Fragment[] f = new Fragment[1];
        Await.until(() -> (f[0] = main.getSupportFragmentManager().findFragmentByTag(tag)) != null);
        return f[0].getArguments();
    }

    @Test
    public void homeShowsHighlightsAndRowsWhoseCardsHeadersAndTrailerOpen() throws Exception {
        main = LoggedIn.main();
        RecyclerView home = list("home", R.id.recycler_view);
        // 1 + 4 * 2 + 1 = 10 items: the highlights pager at 0, then four sections, each a title
        // row followed by a card row (titles at 1, 3, 5 and 7, cards at 2, 4, 6 and 8), and one
        // last item at 9.
        assertEquals(1 + 4 * 2 + 1, home.getAdapter().getItemCount());
        ViewPager pager = item(home, 0).findViewById(R.id.highlights_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("The Long Road", text(pager.getChildAt(0), R.id.title));
        assertEquals("Season 2 now streaming", text(pager.getChildAt(0), R.id.highlight_message));
        assertEquals(View.VISIBLE, item(home, 0).findViewById(R.id.highlights_indicator).getVisibility());
        assertEquals("NEW RELEASES", text(item(home, 1), R.id.section_title));
        assertEquals("COMING SOON", text(item(home, 7), R.id.section_title));

        // The card is taken from the inner row's laid-out holders; position 1 of the first card
        // row is City Lights.
        View card = ((RecyclerView) item(home, 2)).findViewHolderForAdapterPosition(1).itemView;
        assertEquals("City Lights", text(card, R.id.element_title));
        assertEquals("Drama", text(card, R.id.element_subtitle));
        assertEquals(false, opens(card, "city-lights").getBoolean("isComeFromComingSoon"));
        // Opening a card also sets the toolbar title to the section the card came from.
        assertEquals("NEW RELEASES", ((TextView) main.findViewById(R.id.toolbar_title_main)).getText().toString());
        View soon = ((RecyclerView) item(home, 8)).findViewHolderForAdapterPosition(0).itemView;
        // Only cards from the COMING SOON row pass true for isComeFromComingSoon.
        assertEquals(true, opens(soon, "next-chapter").getBoolean("isComeFromComingSoon"));
        // A section's button opens the list under "serie-list-section-" plus its key, with the key
        // passed as an argument.
        assertEquals("drama-series", opens(item(home, 3).findViewById(R.id.section_button), "serie-list-section-drama-series").getString("key"));

        // Tapping a highlight starts the player with the trailer directly, without opening the
        // detail page.
        pager.getChildAt(0).performClick();
        Intent player = shadowOf(main).getNextStartedActivity();
        assertEquals(ExoPlayerActivity.class.getName(), player.getComponent().getClassName());
        Movie trailer = player.<Movie>getParcelableArrayListExtra("video_playlist").get(0);
        assertTrue(trailer.getVideo_url().endsWith("/vod/the-long-road/the-long-road-trailer.m3u8"));
    }

    @Test
    public void failedPresetShowsTheErrorState() throws Exception {
        // Marking nf/home down makes the home load fail. The list is hidden and the empty view
        // beside it is shown.
        Backend.set("down").add("nf/home");
        main = LoggedIn.main();
        RecyclerView home = list("home", R.id.recycler_view);
        assertEquals(View.GONE, home.getVisibility());
        assertEquals(View.VISIBLE, ((View) home.getParent()).findViewById(R.id.empty).getVisibility());
    }

    @Test
    public void drawerListsEverySectionAndOpensThemWithTheirHeader() throws Exception {
        main = LoggedIn.main();
        RecyclerView drawer = (RecyclerView) main.getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer).getView();
        Category[] all = Category.values();
        // The drawer has one row per Category value, in ordinal order, so an ordinal can be used
        // as a row index.
        assertEquals(all.length, drawer.getAdapter().getItemCount());
        assertEquals("DRAMA SERIES", ((TextView) item(drawer, Category.DRAMA_SERIES.ordinal())).getText().toString());

        assertEquals("drama-series", opens(item(drawer, Category.DRAMA_SERIES.ordinal()), "serie-list-section-drama-series").getString("key"));
        // A section opened from the drawer loads its title image from img/title- plus its key, and
        // keeps the header logo visible. COMING SOON instead shows its name as the toolbar text.
        Await.until(() -> !Backend.hits("img/title-drama-series.png").isEmpty());
        assertEquals(View.VISIBLE, main.findViewById(R.id.image_logo_header).getVisibility());
        opens(item(drawer, Category.COMING_SOON.ordinal()), "serie-list-section-coming-soon");
        TextView title = main.findViewById(R.id.toolbar_title_main);
        Await.until(() -> "COMING SOON".contentEquals(title.getText()) && title.getVisibility() == View.VISIBLE);
        opens(item(drawer, Category.FAQ.ordinal()), "faq");
        // Idling commits the FAQ transaction so that the count includes it. Three opens starting
        // from home leave two entries on the back stack.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, main.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void seriesListShowsFeaturedAndGridRefreshesAndOpensSeries() throws Exception {
        main = LoggedIn.main();
        main.openSection(Category.NEW_RELEASES);
        RecyclerView rv = list("serie-list-section-new-releases", R.id.recycler_view_list);
        // Three items: the featured one at 0 spans both grid columns, and items 1 and 2 sit side
        // by side on the next row.
        assertEquals(3, rv.getAdapter().getItemCount());
        GridLayoutManager grid = (GridLayoutManager) rv.getLayoutManager();
        assertEquals(2, grid.getSpanSizeLookup().getSpanSize(0));
        assertEquals(item(rv, 1).getTop(), item(rv, 2).getTop());
        assertTrue(item(rv, 1).getLeft() < item(rv, 2).getLeft());

        SwipeRefreshLayout swipe = (SwipeRefreshLayout) rv.getParent();
        // The listener is read from SwipeRefreshLayout's private field and called directly, as a
        // swipe would. The refresh must make a second list request and come back with the same
        // three items.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        Await.until(() -> Backend.hits("nf/list?l=new-releases").size() == 2);
        Await.until(() -> rv.getAdapter().getItemCount() == 3);

        assertEquals(false, opens(item(rv, 0), "the-long-road").getBoolean("isComeFromComingSoon"));
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("the-long-road") instanceof SeriesDetailFragment);
        main.openSection(Category.PREMIUM);
        RecyclerView premium = list("serie-list-section-premium-movies-and-series", R.id.recycler_view_list);
        // Premium items open the TVOD fragment under their own slug, not the series detail.
        opens(item(premium, 1), "tvod-the-verdict");
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("tvod-the-verdict") instanceof SerieSeasonForTVODFragment);
        main.openSection(Category.COMING_SOON);
        RecyclerView soon = list("serie-list-section-coming-soon", R.id.recycler_view_list);
        assertEquals(true, opens(item(soon, 0), "next-chapter").getBoolean("isComeFromComingSoon"));
    }

    @Test
    public void emptySectionAndFailedLoadShowTheEmptyView() throws Exception {
        main = LoggedIn.main();
        TextView title = main.findViewById(R.id.toolbar_title_main);
        main.openSection(Category.PREMIUM);
        // Waiting for this title ensures the PREMIUM section has settled before the next section
        // replaces it.
        Await.until(() -> "PREMIUM MOVIES & SERIES".contentEquals(title.getText()));
        main.openSection(Category.TRENDING_NOW);
        RecyclerView empty = list("serie-list-section-trending-now", R.id.recycler_view_list);
        Await.until(() -> "TRENDING NOW".contentEquals(title.getText()));
        // The empty view sits beside the refresh layout that wraps the list, which is why it is
        // found two parents up.
        TextView message = ((View) empty.getParent().getParent()).findViewById(R.id.empty);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals(main.getString(R.string.section_empty), message.getText().toString());
        // Once nf/list is down, the next section fails to load and shows the same empty view with
        // the list hidden.
        Backend.set("down").add("nf/list");
        main.openSection(Category.DRAMA_SERIES);
        RecyclerView failed = list("serie-list-section-drama-series", R.id.recycler_view_list);
        assertEquals(View.GONE, failed.getVisibility());
        assertEquals(View.VISIBLE, ((View) failed.getParent().getParent()).findViewById(R.id.empty).getVisibility());
    }
}
