/*
 * Covers toolbar search. Submitting on the SearchView shows a loading dialog, calls the catalog
 * search once, and shows the groups in a fragment tagged "search". Other tests check that a repeat
 * search reuses that fragment, that the token header follows the attached-email flag, and that
 * failures or empty queries leave no results screen. Each test resets the Backend and calls
 * startMain, which builds a logged-in MainActivity and caches the search item and its action view
 * for the helpers.
 */
package com.dalravan.vod.ebonylifetv;

import static com.dalravan.vod.ebonylifetv.LoggedIn.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.SearchManager;
import android.content.Intent;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalravan.backend.Backend;
import com.dalravan.vod.ebonylifetv.fragments.SearchResultFragment;
import com.dalravan.vod.ebonylifetv.fragments.SeriesDetailFragment;
import com.midedex.Await;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SearchFlowTest {
    private MainActivity activity;
    private MenuItem searchItem;
    private SearchView searchView;

    @Before
    public void backend() {
        Backend.start();
        Backend.reset();
    }

    private void startMain() throws Exception {
        activity = LoggedIn.main();
        Toolbar toolbar = activity.findViewById(R.id.toolbar_main);
        searchItem = toolbar.getMenu().findItem(R.id.action_search);
        searchView = (SearchView) searchItem.getActionView();
    }

    /**
     * Passing true submits at once. The latest dialog right after is the loading dialog that the
     * submit opened, returned so that callers can wait for it to close.
     */
    private Dialog search(String query) {
        searchView.setQuery(query, true);
        return ShadowDialog.getLatestDialog();
    }

    private Fragment fragment(String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Rows arrive asynchronously, so this waits for at least one laid-out child.
     */
    private RecyclerView results() throws InterruptedException {
        RecyclerView list = fragment("search").getView().findViewById(R.id.recycler_view);
        Await.until(() -> list.getChildCount() > 0);
        return list;
    }

    @Test
    public void searchShowsGroupsWithPostersAndTapOpensTheSeries() throws Exception {
        startMain();
        Dialog loading = search("city lights");
        assertTrue(loading.isShowing());
        Await.until(() -> fragment("search") != null);
        assertFalse(loading.isShowing());
        // The space is sent encoded as %20, together with preset=app, and the search is made
        // exactly once.
        assertEquals(1, Backend.hits("catalog/search?q=city%20lights&preset=app").size());
        RecyclerView list = results();
        // Two items: the "Series" group title at 0 and one poster row at 1.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Series", ((TextView) list.getChildAt(0).findViewById(R.id.category_title)).getText().toString());
        ImageView poster = list.getChildAt(1).findViewById(R.id.episode_img);
        Await.until(() -> poster.getDrawable() != null); // Glide's caches may hold it from a former test

        // Expanding first gives the check weight: tapping a result must collapse the search back
        // to iconified as the series opens under its own slug tag.
        searchItem.expandActionView();
        assertFalse(searchView.isIconified());
        list.getChildAt(1).performClick();
        Await.until(() -> fragment("city-lights") instanceof SeriesDetailFragment);
        assertTrue(searchView.isIconified());
    }

    @Test
    public void secondSearchUpdatesTheSameScreen() throws Exception {
        startMain();
        search("city");
        Await.until(() -> fragment("search") != null);
        Fragment first = fragment("search");
        // The back-stack count is saved so that the second search can be shown to update the same
        // fragment without adding an entry; its results grow to 4.
        int entries = activity.getSupportFragmentManager().getBackStackEntryCount();
        Dialog loading = search("the");
        Await.until(() -> !loading.isShowing());
        assertSame(first, fragment("search"));
        assertEquals(entries, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals(4, results().getAdapter().getItemCount());
    }

    @Test
    public void tokenHeaderGoesOnlyWithAnAttachedEmail() throws Exception {
        startMain();
        Dialog attached = search("city");
        Await.until(() -> !attached.isShowing());
        // The first search ran while the email was attached. The second runs with the flag
        // cleared, and hits are kept in order, so index 0 and index 1 are those two requests.
        prefs().edit().putBoolean("is_user_email_attached", false).commit();
        Dialog detached = search("city");
        Await.until(() -> !detached.isShowing());
        // Each recorded hit ends with its headers, so the token header appears as its trailing
        // text.
        assertTrue(Backend.hits("catalog/search").get(0).endsWith(" Smv-Access-Token: " + prefs().getString("access_token", null)));
        assertFalse(Backend.hits("catalog/search").get(1).contains("Smv-Access-Token"));
    }

    @Test
    public void failedSearchOnlyDismissesLoadingAndEmptyQueryDoesNothing() throws Exception {
        startMain();
        // An empty query must send no request at all.
        search("");
        assertTrue(Backend.hits("catalog/search").isEmpty());
        // With catalog/search marked down, the request is still made once, but its failure only
        // dismisses the loading dialog and creates no "search" fragment.
        Backend.set("down").add("catalog/search");
        Dialog loading = search("city");
        Await.until(() -> !loading.isShowing());
        assertEquals(1, Backend.hits("catalog/search").size());
        assertNull(fragment("search"));
    }

    @Test
    public void searchResultActivityShowsTheQueryOfASearchIntent() {
        // SearchResult reads SearchManager.QUERY from an ACTION_SEARCH intent and shows it as
        // text.
        Intent intent = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "city lights");
        SearchResult screen = Robolectric.buildActivity(SearchResult.class, intent).setup().get();
        assertEquals("city lights", ((TextView) screen.findViewById(R.id.txt_query)).getText().toString());
    }
}
