package com.dalravan.vod.ebonylifetv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.MenuItem;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SearchFlowTest {
    private static final String EMAIL = "ada@mail.example";
    private SharedPreferences prefs;
    private MainActivity activity;
    private MenuItem searchItem;
    private SearchView searchView;

    @Before
    public void backend() {
        Backend.start();
        Backend.reset();
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("mSharedPreference", Context.MODE_PRIVATE);
    }

    // Logged in as the login flow leaves it: code, user tokens, identity email, attached.
    private void startMain() {
        prefs.edit().putString("authorization_code", Backend.code(EMAIL)).putString("user_access_token", Backend.token(EMAIL))
                .putString("user_refresh_token", Backend.token(EMAIL)).putString("user_email", EMAIL)
                .putBoolean("is_user_email_attached", true).commit();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Toolbar toolbar = activity.findViewById(R.id.toolbar_main);
        searchItem = toolbar.getMenu().findItem(R.id.action_search);
        searchView = (SearchView) searchItem.getActionView();
    }

    private Dialog search(String query) {
        searchView.setQuery(query, true);
        return ShadowDialog.getLatestDialog();
    }

    private Fragment fragment(String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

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
        assertEquals(1, Backend.hits("catalog/search?q=city%20lights&preset=app").size());
        RecyclerView list = results();
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Series", ((TextView) list.getChildAt(0).findViewById(R.id.category_title)).getText().toString());
        Await.until(() -> !Backend.hits("v2/images?q=M&v=city-lights.jpg").isEmpty());

        Await.until(() -> prefs.contains("endpoint_key"));
        Backend.map("attached").put(EMAIL, prefs.getString("endpoint_key", null));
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
        int entries = activity.getSupportFragmentManager().getBackStackEntryCount();
        Dialog loading = search("the");
        Await.until(() -> !loading.isShowing());
        assertSame(first, fragment("search"));
        assertEquals(entries, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals(4, results().getAdapter().getItemCount());
    }

    @Test
    public void failedSearchOnlyDismissesLoadingAndEmptyQueryDoesNothing() throws Exception {
        startMain();
        search("");
        assertTrue(Backend.hits("catalog/search").isEmpty());
        Backend.set("down").add("catalog/search");
        Dialog loading = search("city");
        Await.until(() -> !loading.isShowing());
        assertEquals(1, Backend.hits("catalog/search").size());
        assertNull(fragment("search"));
    }

    @Test
    public void searchResultActivityShowsTheQueryOfASearchIntent() {
        Intent intent = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "city lights");
        SearchResult screen = Robolectric.buildActivity(SearchResult.class, intent).setup().get();
        assertEquals("city lights", ((TextView) screen.findViewById(R.id.txt_query)).getText().toString());
    }
}
