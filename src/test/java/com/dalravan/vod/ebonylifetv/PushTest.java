/*
 * Drives SmvFirebaseMessagingService directly. Pushed messages become notifications, read back
 * through the shadow NotificationManager. Their content intents are replayed into MainActivity,
 * and the Backend hits are checked for the session log and for push-token registration. setUp
 * starts and resets the Backend and creates a fresh service before each test, so neither
 * notifications nor hits carry over between tests.
 */
package com.dalravan.vod.ebonylifetv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalravan.backend.Backend;
import com.google.firebase.messaging.RemoteMessage;
import com.midedex.Await;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    SmvFirebaseMessagingService service;
    ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        Backend.start();
        Backend.reset();
        service = Robolectric.buildService(SmvFirebaseMessagingService.class).create().get();
        notifications = shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /**
     * A negative id sends message as the raw payload so that malformed input can be tested.
     * Otherwise it is wrapped as JSON; for example, push("First", 7) sends {"message": "First",
     * "uniq_id": 7}. The text is inserted unescaped, so it must not contain quotes.
     */
    void push(String message, int id) {
        Bundle data = new Bundle();
        data.putString("message", id < 0 ? message : "{\"message\": \"" + message + "\", \"uniq_id\": " + id + "}");
        service.onMessageReceived(new RemoteMessage(data));
    }

    String dialogShown() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void tapOnEachNotificationOpensMainActivityWithItsOwnMessageAndOneSession() throws Exception {
        push("First", 7);
        push("Second", 8);
        // The notification is looked up under the payload's uniq_id, 8, which shows that the id is
        // used as the notification id.
        Notification n = notifications.getNotification(8);
        assertEquals(service.getString(R.string.app_name), shadowOf(n).getContentTitle().toString());
        assertEquals("Second", shadowOf(n).getContentText().toString());
        assertTrue((n.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals("notification", tap.getAction());
        // Only the second notification is opened. Exactly one dialog showing its text proves the
        // first message did not leak into that screen.
        Robolectric.buildActivity(MainActivity.class, tap).setup();
        assertEquals("Second", dialogShown());
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        // Waits for both the JSON session event and the tracking hit. It then sleeps so that a
        // duplicate session event would have time to arrive before exactly one is counted.
        Await.until(() -> !Backend.hits("\"type\":\"notification\"").isEmpty() && !Backend.hits("e_c=notification").isEmpty());
        Thread.sleep(300);
        assertEquals(1, Backend.hits("\"type\":\"notification\"").size());
    }

    @Test
    public void notificationReachingOpenMainActivityShowsDialogAndLogsSession() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        push("Hello", 3);
        // Delivers the tap to an activity that is already running, through onNewIntent rather than
        // a fresh launch.
        main.newIntent(shadowOf(notifications.getNotification(3).contentIntent).getSavedIntent());
        assertEquals("Hello", dialogShown());
        Await.until(() -> !Backend.hits("\"type\":\"notification\"").isEmpty());
    }

    @Test
    public void quotaMessageWithThePlayerInactiveAndMalformedOnesPostAndCutNothing() {
        List<Intent> cuts = new ArrayList<>();
        // Records any "CutVideoPlayer" local broadcast. The quota message arrives while no player
        // is running, so nothing may be cut.
        LocalBroadcastManager.getInstance(service).registerReceiver(new android.content.BroadcastReceiver() {
            @Override public void onReceive(Context c, Intent i) { cuts.add(i); }
        }, new IntentFilter("CutVideoPlayer"));
        push("stream 211 concurrent-stream-quota-exceeded", 9);
        // One payload is unterminated JSON and the other has a non-numeric uniq_id; neither may
        // post a notification.
        push("{\"message\": \"x\"", -1);
        push("{\"message\": \"x\", \"uniq_id\": \"nine\"}", -1);
        // Idling delivers any pending local broadcasts before the receiver's list is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cuts.isEmpty());
        assertTrue(notifications.getAllNotifications().isEmpty());
    }

    @Test
    public void newTokenIsRegisteredOnlyOnceAnIdentityKeyIsStored() throws Exception {
        // This token arrives before any identity key is stored, so it must never be sent.
        service.onNewToken("tok-early");
        // commit writes synchronously, so the keys are in place before the second token arrives;
        // that token is registered under the stored endpoint_key.
        service.getSharedPreferences("mSharedPreference", Context.MODE_PRIVATE).edit()
                .putString("endpoint_key", "ek-ada").putString("identity_key_login", "ada@mail.example").commit();
        service.onNewToken("tok-late");
        Await.until(() -> Backend.map("push-tokens").containsKey("ek-ada"));
        assertEquals("tok-late", Backend.map("push-tokens").get("ek-ada"));
        assertFalse(Backend.hits("push-token").toString().contains("tok-early"));
    }
}
