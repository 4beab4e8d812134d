/*
 * Drives the login screen, the login-page callback, the drawer logout and the expired-session
 * dialog under Robolectric against the in-process Backend. Each step is checked through the UI and
 * through the shared preferences it leaves behind. Backend.start runs once for the class and
 * Backend.reset before every test, so maps such as "attached" and the recorded hits start empty
 * each time. Preferences, dialogs and toasts are written by asynchronous network callbacks, so
 * most checks poll with Await.until instead of asserting at once. The helpers start, callback and
 * pick wrap the setup the tests repeat.
 */
package com.dalravan.vod.ebonylifetv;

import static com.dalravan.vod.ebonylifetv.LoggedIn.EMAIL;
import static com.dalravan.vod.ebonylifetv.LoggedIn.prefs;
import static com.dalravan.vod.ebonylifetv.LoggedIn.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.dalravan.backend.Backend;
import com.dalravan.vod.ebonylifetv.fragments.Category;
import com.dalravan.vod.ebonylifetv.fragments.HomeFragment;
import com.dalravan.vod.ebonylifetv.utils.AppUtils;
import com.midedex.Await;
import com.midedex.SmvManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {
    /** The app as started when the geo-IP service cannot be reached. */
    public static class GeoIpDownApp extends App {
        @Override
        public void onCreate() {
            // The property is set before super.onCreate so that the geo-IP lookup made while the
            // app starts goes to an address that cannot resolve. It is cleared straight after so
            // that later applications in the same JVM are unaffected.
            System.setProperty("geoip.url", "https://geoip.invalid/");
            super.onCreate();
            System.clearProperty("geoip.url");
        }
    }

    @BeforeClass
    public static void backend() {
        Backend.start();
    }

    /**
     * Runs before every test, so state left by a previous test (attached emails, issued codes,
     * recorded hits, cut or down routes) never leaks into the next one.
     */
    @Before
    public void reset() {
        Backend.reset();
    }

    /**
     * Builds LoginActivity through resume and then blocks until an endpoint_key has been saved.
     * The attach step checked later compares against that key, so returning any earlier would race
     * with it.
     */
    private static LoginActivity start() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Await.until(() -> prefs().contains("endpoint_key"));
        return login;
    }

    /**
     * Feeds the WebView client the redirect the login page would make. The assertion requires the
     * client to intercept it (return true) instead of letting the WebView load it. The WebView is
     * returned so that callers can watch what it loads next.
     */
    private static WebView callback(LoginActivity login, String code) {
        WebView web = login.findViewById(R.id.login_webView);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "internal://oauth-callback?code=" + code));
        return web;
    }

    @Test
    public void appStartSavesGeoIpCountry() throws Exception {
        assertNotNull(((App) RuntimeEnvironment.getApplication()).getRequestQueue());
        // The country is fetched asynchronously after start; "NG" is what the Backend answers for
        // a reachable lookup.
        Await.until(() -> prefs().contains("country_code"));
        assertEquals("NG", prefs().getString("country_code", null));
    }

    @Test
    @Config(application = GeoIpDownApp.class)
    public void geoIpFailureSavesUsAndSaysSo() throws Exception {
        Await.until(() -> prefs().contains("country_code"));
        assertEquals("US", prefs().getString("country_code", null));
        // On failure the app falls back to "US" and also shows this exact toast.
        assertEquals("Country US because the request is failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginPageCallbackAttachesEmailAndOpensHome() throws Exception {
        LoginActivity login = start();
        Button button = login.findViewById(R.id.button_login_webview);
        WebView web = login.findViewById(R.id.login_webView);
        button.performClick();
        assertEquals(AppUtils.getLoginUrl(), shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, web.getVisibility());
        // Back while the web page shows only hides the WebView and brings the button back; it does
        // not close the activity.
        login.onBackPressed();
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals(View.GONE, web.getVisibility());

        // The code is issued by the Backend for EMAIL. The callback stores it at once, while the
        // email attach finishes asynchronously and records the device's endpoint_key under that
        // email in the "attached" map.
        String code = Backend.code(EMAIL);
        callback(login, code);
        assertEquals(code, prefs().getString("authorization_code", null));
        Await.until(() -> prefs().getBoolean("is_user_email_attached", false));
        assertEquals(EMAIL, prefs().getString("user_email", null));
        assertEquals(prefs().getString("endpoint_key", null), Backend.map("attached").get(EMAIL));
        // The intent LoginActivity started is replayed into a real MainActivity so that its first
        // fragment can be checked under the "home" tag.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("home") instanceof HomeFragment);
    }

    @Test
    public void refusedCodeOrUnreachableTokenServiceReloadsLoginPage() throws Exception {
        LoginActivity login = start();
        // "never-issued" was never handed out, so the token exchange is refused. The page must go
        // back to the login URL, no access token may be stored, and no activity may start.
        WebView web = callback(login, "never-issued");
        Await.until(() -> AppUtils.getLoginUrl().equals(shadowOf(web).getLastLoadedUrl()));
        assertFalse(prefs().contains("user_access_token"));
        assertNull(shadowOf(login).getNextStartedActivity());

        // Adding "oauth/token" to the "cut" set makes that route fail even for a valid code. A
        // fresh LoginActivity is used because the first one's WebView has already reloaded.
        Backend.set("cut").add("oauth/token");
        WebView cut = callback(start(), Backend.code(EMAIL));
        Await.until(() -> AppUtils.getLoginUrl().equals(shadowOf(cut).getLastLoadedUrl()));
        assertFalse(prefs().contains("user_access_token"));
    }

    @Test
    public void alreadyAttachedEmailStillOpensMain() throws Exception {
        // EMAIL starts out mapped to a different endpoint, and the login must still reach
        // MainActivity.
        Backend.map("attached").put(EMAIL, "other-endpoint");
        LoginActivity login = start();
        callback(login, Backend.code(EMAIL));
        assertEquals(MainActivity.class.getName(), started(login).getComponent().getClassName());
    }

    /**
     * Remembers the latest dialog before clicking so that the wait ends only on a new dialog, not
     * on the one from a previous pick. The drawer row at section.ordinal() is created and bound
     * straight from the adapter, so it does not depend on which rows are laid out.
     */
    private static AlertDialog pick(MainActivity main, Category section) throws Exception {
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        RecyclerView list = (RecyclerView) main.getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer).getView();
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(section.ordinal()));
        adapter.bindViewHolder(holder, section.ordinal());
        holder.itemView.performClick();
        Await.until(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void drawerLogoutCancelKeepsSessionAndOkDetachesToLogin() throws Exception {
        MainActivity main = LoggedIn.main();
        // identity_key_login must hold EMAIL before logout so that its later removal proves
        // something.
        SmvManager.ConfigStore.get().init(main);
        Await.until(() -> EMAIL.equals(prefs().getString("identity_key_login", null)));
        pick(main, Category.LOGOUT).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling runs any queued main-thread work, so a sign-out wrongly scheduled by Cancel would
        // show up before the user_email check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(EMAIL, prefs().getString("user_email", null));

        pick(main, Category.LOGOUT).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(LoginActivity.class.getName(), started(main).getComponent().getClassName());
        // The androidx AlertDialog shown here is a different class from the framework dialogs pick
        // returns, so this check tells it apart from the logout confirmation.
        assertTrue(ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        assertFalse(prefs().contains("user_email"));
        assertFalse(Backend.map("attached").containsKey(EMAIL));
        assertEquals(1, Backend.hits("/detach").size());

        Robolectric.buildActivity(LoginActivity.class).setup();
        Await.until(() -> !prefs().contains("identity_key_login"));
        // With identity_key_login gone, a new push token must not be registered. The sleep gives
        // any stray request time to reach the Backend, because the absence of a call cannot be
        // awaited.
        Robolectric.buildService(SmvFirebaseMessagingService.class).create().get().onNewToken("tok-signed-out");
        Thread.sleep(300);
        assertTrue(Backend.hits("push-token").isEmpty());
    }

    @Test
    public void refusedSessionShowsExpiredDialogWhoseDetachErrorIsShown() throws Exception {
        MainActivity main = LoggedIn.main();
        // Emptying "attached" makes the next account request see the session as refused, which
        // raises the expired dialog.
        Backend.map("attached").clear();
        main.openSection(Category.MY_ACCOUNT);
        Await.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog expired = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.dialog_message), shadowOf(expired).getMessage());
        // With the email no longer attached, the single /detach call fails. The toast reports it,
        // the dialog closes, and no login screen is started.
        expired.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Await.until(() -> "Error Sign out".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, Backend.hits("/detach").size());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
