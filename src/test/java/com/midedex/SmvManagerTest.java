/*
 * Tests SmvManager against the Backend: init stores an access token and an endpoint key in shared
 * preferences, and both of them must be known to the Backend. The access checks need that
 * endpoint, so the test waits for init to finish first. An email check answers through a Boolean
 * callback and a key check through AccessCallback. Each check is awaited before the next, which
 * fixes the order of the answers: denied for both at first, then allowed once the email is
 * attached to the endpoint and the key is granted.
 */
package com.midedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.dalravan.backend.Backend;
import com.midedex.callbacks.ContextProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmvManagerTest {
    @BeforeClass
    public static void backend() {
        Backend.start();
        Backend.reset();
    }

    @Test
    public void initStoresTokenAndEndpointAndBothAccessChecksAskTheBackend() throws Exception {
        SmvManager manager = SmvManager.ConfigStore.get();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        manager.init(activity);
        SharedPreferences prefs = activity.getSharedPreferences("mSharedPreference", Context.MODE_PRIVATE);
        // init works asynchronously; the endpoint key is the last value the test relies on.
        Await.until(() -> prefs.contains("endpoint_key"));
        String endpoint = prefs.getString("endpoint_key", null);
        assertTrue(Backend.map("access-tokens").containsKey(prefs.getString("access_token", null)));
        assertTrue(Backend.set("endpoints").contains(endpoint));

        List<Object> answers = new ArrayList<>();
        ContextProvider.AccessCallback stream = new ContextProvider.AccessCallback() {
            @Override public void onAllowed() { answers.add("allowed"); }
            @Override public void onDenied() { answers.add("denied"); }
        };
        manager.checkAccess("ada@mail.example", answers::add);
        Await.until(() -> answers.size() == 1);
        manager.checkAccess("211", stream);
        Await.until(() -> answers.size() == 2);
        // Attaches the email to the endpoint that init registered, and grants the key, so both
        // checks now pass.
        Backend.map("attached").put("ada@mail.example", endpoint);
        Backend.grant("211");
        manager.checkAccess("ada@mail.example", answers::add);
        Await.until(() -> answers.size() == 3);
        manager.checkAccess("211", stream);
        Await.until(() -> answers.size() == 4);
        assertEquals(Arrays.asList(false, "denied", true, "allowed"), answers);
    }
}
