/*
 * Checks that analytics events logged before initialisation are held back and then replayed in
 * order. Once initMideDexInitialized runs, the session start comes first, then the screens in the
 * order they were logged. A dynamic proxy added as an extra platform records each call by method
 * and event name. The enabled dalravan platform posts the same events to the Backend "stats" list.
 */
package com.midedex.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dalravan.backend.Backend;
import com.midedex.Await;
import com.midedex.SmvManager;
import com.midedex.analytics.models.TrackingEvent;
import com.midedex.models.ConfigKey;
import com.midedex.utils.SmvConstants;
import com.midedex.utils.SmvUserIdentityManager;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmvAnalyticsTest {
    @BeforeClass
    public static void backend() {
        Backend.start();
    }

    @Test
    public void screenAndSessionEventsWaitForInitThenReachThePlatformsInOrder() throws Exception {
        Backend.reset();
        Application app = RuntimeEnvironment.getApplication();
        SmvAnalytics analytics = SmvAnalytics.Companion.getInstance();
        // Forces the not-initialised state, so the screens logged next are queued rather than
        // sent.
        analytics.setCurrentMideDexState(new MideDexNotInitialized());
        analytics.logScreenName("Home Page");
        // appStarted queues the session event, which reaches platforms as logSessionStatistic with
        // a null event name.
        SmvManager.ConfigStore.get().appStarted();
        analytics.logScreenName("Detail");

        SmvConstants.INSTANCE.setExtras(new HashMap<>(Map.of(ConfigKey.SMV_AppKey, "app-key")));
        SmvUserIdentityManager.Companion.init(app);
        // Only the dalravan platform is enabled, so the stats posts come from it alone.
        analytics.init(app, new HashMap<>(Map.of("firebase", false, "matomo", false, "dalravan", true)));
        List<String> seen = new ArrayList<>();
        // The proxy returns null for every method and records the method name together with the
        // TrackingEvent name. Screen names arrive normalised: "Home Page" becomes home_page.
        analytics.getPlateforms().add((SmvAnalyticsStrategy) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{SmvAnalyticsStrategy.class}, (proxy, method, args) -> {
                    seen.add(method.getName() + " " + ((TrackingEvent) args[0]).getName());
                    return null;
                }));
        analytics.initMideDexInitialized();

        assertEquals(Arrays.asList("logSessionStatistic null", "logScreenStatistic home_page", "logScreenStatistic detail"), seen);
        // Posts are asynchronous; the lookaheads require the session start and both screens to
        // appear anywhere in the joined bodies.
        Await.until(() -> Backend.list("stats").size() >= 3);
        assertTrue(String.join(",", Backend.list("stats")).matches("(?=.*\"action\":\"start\")(?=.*home_page)(?=.*detail).*"));
    }
}
