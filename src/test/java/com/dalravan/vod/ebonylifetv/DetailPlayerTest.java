/*
 * Robolectric tests that drive MainActivity, set up by LoggedIn.main, against the test Backend.
 * One checks that a playlist reaches ExoPlayerActivity's player and that a quota push ends
 * playback with result 500. The other checks that live channels open a subscription screen until
 * the stream is granted, and that the drawer and the highlight then start the same live URL.
 */
package com.dalravan.vod.ebonylifetv;

import static com.dalravan.vod.ebonylifetv.LoggedIn.item;
import static com.dalravan.vod.ebonylifetv.LoggedIn.prefs;
import static com.dalravan.vod.ebonylifetv.LoggedIn.started;
import static com.dalravan.vod.ebonylifetv.LoggedIn.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dalravan.backend.Backend;
import com.dalravan.vod.ebonylifetv.fragments.Category;
import com.dalravan.vod.ebonylifetv.models.Movie;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.firebase.messaging.RemoteMessage;
import com.midedex.Await;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DetailPlayerTest {
    /**
     * Runs before each test, so every test begins with a reset backend.
     */
    @Before
    public void backend() {
        Backend.start();
        Backend.reset();
    }

    private static Player player(ActivityController<ExoPlayerActivity> c) {
        return ((PlayerView) c.get().findViewById(R.id.player_view)).getPlayer();
    }

    @Test
    public void playerPlaysTheItemsInOrderUntilAQuotaPushCutsIt() throws Exception {
        MainActivity main = LoggedIn.main();
        ArrayList<Movie> movies = new ArrayList<>();
        // Two movies whose URLs end in a.m3u8 and b.m3u8; the player must list them in that order,
        // with b at index 1.
        for (String name : new String[]{"a", "b"}) {
            movies.add(new Movie());
            movies.get(movies.size() - 1).setVideo_url("https://apps.vodplatform.example/vod/x/" + name + ".m3u8");
        }
        main.playPlaylist(movies);
        Intent intent = started(main);
        ActivityController<ExoPlayerActivity> c = Robolectric.buildActivity(ExoPlayerActivity.class, intent).setup();
        Player player = player(c);
        assertEquals(2, player.getMediaItemCount());
        assertEquals(Uri.parse(movies.get(1).getVideo_url()), player.getMediaItemAt(1).playbackProperties.uri);
        assertTrue(player.getPlayWhenReady());
        // The player marks itself active in the user's prefs while playing; the destroy below
        // clears the flag.
        assertTrue(prefs().getBoolean("video_player_active", false));

        Bundle push = new Bundle();
        // The push data carries a message key whose value is a JSON string with its own message
        // field.
        push.putString("message", "{\"message\":\"concurrent-stream-quota-exceeded\"}");
        Robolectric.buildService(SmvFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(push));
        // Runs whatever the push handling queued on the main looper before the activity is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(c.get().isFinishing());
        assertEquals(500, shadowOf(c.get()).getResultCode());
        assertEquals(Player.STATE_IDLE, player.getPlaybackState());
        c.pause().stop().destroy();
        assertFalse(prefs().getBoolean("video_player_active", true));
        // Hands the 500 result back to MainActivity; the test fails if that throws.
        shadowOf(main).receiveResult(intent, 500, null);
    }

    /**
     * Each denied access adds one fragment tagged subscription, so this count tracks the denials.
     */
    private static long subscriptions(MainActivity main) {
        return main.getSupportFragmentManager().getFragments().stream().filter(f -> "subscription".equals(f.getTag())).count();
    }

    private static View liveHighlight(MainActivity main) throws Exception {
        RecyclerView rv = main.getSupportFragmentManager().findFragmentByTag("home").getView().findViewById(R.id.recycler_view);
        // Waits for the home list to load more than two items before reading the highlights pager
        // in row 0.
        Await.until(() -> rv.getAdapter().getItemCount() > 2);
        ViewGroup pager = item(rv, 0).findViewById(R.id.highlights_pager);
        // Scans the pager's children until one is titled Live TV; the loop stops only at a match.
        for (int i = 0; ; i++) {
            if ("Live TV".equals(text(pager.getChildAt(i), R.id.title))) return pager.getChildAt(i);
        }
    }

    @Test
    public void liveChannelFromDrawerAndHighlightPlaysWithStreamAccessElseOpensSubscription() throws Exception {
        MainActivity main = LoggedIn.main();
        View highlight = liveHighlight(main);
        main.onSectionSelected(Category.LIVE);
        // Without a grant, the drawer's LIVE section opens one subscription screen and the
        // highlight opens a second.
        Await.until(() -> subscriptions(main) == 1);
        highlight.performClick();
        Await.until(() -> subscriptions(main) == 2);

        // Granting stream 211 makes both paths start the player instead. Each call to started
        // consumes one intent, so the comparison below is between the drawer's intent and the
        // highlight's.
        Backend.grant("211");
        main.onSectionSelected(Category.LIVE);
        Intent live = started(main);
        highlight.performClick();
        assertEquals(live.getData(), started(main).getData());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(live.getBooleanExtra("isLive", false));
        // The live URL embeds the granted stream id.
        assertTrue(live.getData().toString().startsWith("https://apps.vodplatform.example/index-live-211-0-"));
        ActivityController<ExoPlayerActivity> c = Robolectric.buildActivity(ExoPlayerActivity.class, live).setup();
        assertEquals(live.getData(), player(c).getMediaItemAt(0).playbackProperties.uri);
    }
}
