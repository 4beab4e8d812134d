/*
 * Tests the data counter end to end against the Backend. On the first run it fetches totals and
 * writes a local data file. A foreground event posts the session data and keeps it, while a
 * background event posts again and then resets the session data. Other tests check that calls on a
 * missing data file do not crash, and that stacked crash handlers chain to the handler each one
 * replaced. The manager singleton is dropped after each test.
 */
package com.midedex.smvCounter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.dalravan.backend.Backend;
import com.google.gson.Gson;
import com.midedex.Await;
import com.midedex.models.ConfigKey;
import com.midedex.smvCounter.smvModel.SmvDataModel;
import com.midedex.utils.SmvConstants;
import com.midedex.utils.SmvUserIdentityManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataCounterTest {
    @BeforeClass
    public static void backend() {
        Backend.start();
    }

    @After
    public void dropCounter() { // the singleton caches the model, which app.json of the next test's app lacks
        DataCounterManager.Companion.setInstance(null);
    }

    @Test
    public void firstRunFetchesTotalsLaterRunPostsAndStopResetsAfterThePost() throws Exception {
        Backend.reset();
        Application app = RuntimeEnvironment.getApplication();
        // The proxy URL and app key decide where the counter posts, so hits can be counted under
        // counter-test/data/post.
        SmvConstants.INSTANCE.setExtras(new HashMap<>(Map.of(ConfigKey.SMV_ReverseProxyUrl, "https://api.vodplatform.example/",
                ConfigKey.SMV_AppKey, "counter-test")));
        SmvUserIdentityManager.Companion.init(app);
        DataCounterManager.Companion.setEnabled(true);
        DataCounterManager.Companion.getOrCreate().init(app);
        SmvCounterStorage storage = new SmvCounterStorage();
        // The file may be absent or partly written while the first fetch runs; readQuietly turns a
        // failed read into "" so the loop simply polls again.
        Await.until(() -> storage.dataFile(app).exists() && readQuietly(storage, app).contains("\"limit_data\": 20000000"));

        SmvDataModel model = storage.loadModel(app);
        // Pretends 1500 bytes were used in the session, so the values posted and kept can be told
        // apart from the reset value 0.
        model.getSessions().get(0).setSession_data(1500L);
        model.setTotal_data(1500L);
        model.setApplication_total_data(1500L);
        storage.writeFile(storage.dataFile(app), new Gson().toJson(model));
        SmvForegroundBackgroundObserver observer = new SmvForegroundBackgroundObserver(app);
        // A foreground event posts once and leaves the stored session data as it was.
        observer.onForeground();
        Await.until(() -> Backend.hits("counter-test/data/post").size() == 1);
        assertEquals(1500L, storage.loadModel(app).getSessions().get(0).getSession_data());

        SharedPreferences prefs = app.getSharedPreferences("SmvDataCountManager", Context.MODE_PRIVATE);
        observer.onBackground();
        // getBoolean defaults to true, so this waits until AppStop has actually been stored as
        // false, as well as for the second post.
        Await.until(() -> Backend.hits("counter-test/data/post").size() == 2 && !prefs.getBoolean("AppStop", true));
        assertEquals(0L, storage.loadModel(app).getSessions().get(0).getSession_data());
        // The reset happens after the post, yet the second post carries no sessions key.
        assertFalse(Backend.hits("counter-test/data/post").get(1).contains("sessions"));
    }

    @Test
    public void missingDataFileIsSkippedWithoutACrash() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SmvCounterStorage storage = new SmvCounterStorage();
        // Each call below must return normally without the file, and putLongValue must not create
        // it again.
        storage.dataFile(app).delete();
        new SessionDataRestorer(app).restoreSessionData();
        new DataTransfer(app).sendSessionData("https://api.vodplatform.example/api/v2/client/k/data/post", "ek");
        storage.putLongValue(app, "total_data", 5L);
        assertFalse(storage.dataFile(app).exists());
    }

    @Test
    public void crashHandlerPassesTheCrashOnToTheHandlerItReplaced() {
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> seen = new ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> seen.add(e));
        try {
            // Two handlers are installed in a row, each wrapping the one before. The crash passes
            // through both to the recording handler, which must see it exactly once.
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(RuntimeEnvironment.getApplication()));
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(RuntimeEnvironment.getApplication()));
            Throwable crash = new IllegalStateException("crash");
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
            assertEquals(List.of(crash), seen);
        } finally {
            // The default handler is global to the JVM, so the original is restored even when the
            // assertion fails.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    private static String readQuietly(SmvCounterStorage storage, Context context) {
        try {
            return storage.readData(context);
        } catch (Exception e) {
            return "";
        }
    }
}
