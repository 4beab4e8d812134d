/*
 * Robolectric tests for how the About Us web page routes the URLs it is asked to open. Setup
 * resets the Backend, logs in, opens the section and looks up its WebViewFragment. It then takes
 * the WebViewClient from the shadow WebView, so each test can feed a URL straight to
 * shouldOverrideUrlLoading. A true result means the app handled the URL itself, and false means
 * the WebView loads it. Helpers queue a pending Volley request, count the back stack, and answer
 * the latest alert dialog.
 */
package com.dalravan.vod.ebonylifetv.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.webkit.WebViewClient;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.dalravan.backend.Backend;
import com.dalravan.vod.ebonylifetv.App;
import com.dalravan.vod.ebonylifetv.LoggedIn;
import com.dalravan.vod.ebonylifetv.MainActivity;
import com.dalravan.vod.ebonylifetv.R;
import com.dalravan.vod.ebonylifetv.WebPagesTest;
import com.midedex.Await;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WebUrlRulesTest {
    /**
     * Base URL of the web pages; the rules are matched on the page names appended to it.
     */
    static final String PAGE = "https://statics.vodplatform.example/clients/your_client_id/app/";
    MainActivity a;
    WebViewFragment page;
    WebViewClient client;

    @Before
    public void aboutUs() throws Exception {
        Backend.start();
        Backend.reset();
        WebViewFragment.pageLoaded = false; // static: the oauth callback's test leaves it set
        a = LoggedIn.main();
        a.openSection(Category.ABOUT_US);
        WebPagesTest.pageUrl(a, "about_us");
        page = (WebViewFragment) a.getSupportFragmentManager().findFragmentByTag("about_us");
        // The client the fragment installed. go() calls it directly, so no real navigation takes
        // place and the tests see only the rule's own effects.
        client = shadowOf(page.webView).getWebViewClient();
    }

    boolean go(String url) {
        return client.shouldOverrideUrlLoading(page.webView, url);
    }

    Request<?> pending() {
        // Adds a request to the app's shared queue without waiting for it, so a test can check
        // isCanceled afterwards to see whether a rule emptied the queue.
        return ((App) a.getApplication()).getRequestQueue().add(new StringRequest(PAGE + "x.html", r -> {}, e -> {}));
    }

    int backStack() {
        // Fragment transactions commit on the main looper, so it is idled first; otherwise a pop
        // or push made by a rule would not be counted yet.
        shadowOf(Looper.getMainLooper()).idle();
        return a.getSupportFragmentManager().getBackStackEntryCount();
    }

    /** Checks the latest dialog's message and presses the button (0: none). */
    void answer(int message, int button) {
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(a.getString(message), shadowOf(d).getMessage().toString());
        // After a click, the looper is idled so the button's effects (a reload, a request) run
        // before the caller asserts.
        if (button != 0) d.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void homeGoesBackAndALoadedPageRefreshesTheScreenBelow() throws Exception {
        // The first home fetch comes from login; waiting for it makes the second hit below
        // attributable to the home.html rule.
        Await.until(() -> Backend.hits("nf/home").size() == 1);
        client.onPageFinished(page.webView, PAGE + "about-us.html");
        assertTrue(WebViewFragment.pageLoaded);
        // home.html is intercepted: it pops back to the single main entry, refetches home and
        // clears pageLoaded.
        assertTrue(go(PAGE + "home.html"));
        assertEquals(1, backStack());
        Await.until(() -> Backend.hits("nf/home").size() == 2);
        assertFalse(WebViewFragment.pageLoaded);
    }

    @Test
    public void paymentSuccessCancelsPendingRequestsAndGoesBack() {
        Request<?> request = pending();
        go(PAGE + "payment_success.html");
        assertTrue(request.isCanceled());
        assertEquals(1, backStack());
    }

    @Test
    public void subscriptionConfirmCancelsPendingRequestsAndLoads() {
        Request<?> request = pending();
        // subscription_confirm.html also cancels queued requests, but it returns false, so the
        // page still loads and the About Us entry stays on the stack (2).
        assertFalse(go(PAGE + "subscription_confirm.html"));
        assertTrue(request.isCanceled());
        assertEquals(2, backStack());
    }

    @Test
    public void unsubscribeAsksThenYesPostsTheCancelAndNoReloads() throws Exception {
        // Granted first, so the cancel posted on Yes has a subscription to remove. No reloads at
        // once; Yes reloads only after the post answers, hence the wait for a second reload.
        Backend.grant(LoggedIn.EMAIL);
        assertTrue(go(PAGE + "unsubscribe.html"));
        answer(R.string.unsubscribe_message, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, shadowOf(page.webView).getReloadInvocations());
        assertTrue(go(PAGE + "unsubscribe.html"));
        answer(R.string.unsubscribe_message, DialogInterface.BUTTON_POSITIVE);
        Await.until(() -> shadowOf(page.webView).getReloadInvocations() == 2);
        assertFalse(Backend.granted(LoggedIn.EMAIL));
    }

    @Test
    public void alreadySubscribeExplainsAndReloadsOnOk() {
        assertTrue(go(PAGE + "already_subscribe.html"));
        answer(R.string.if_recently, DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, shadowOf(page.webView).getReloadInvocations());
    }

    @Test
    public void oauthCallbackExchangesTheCodeThenShowsAccountOrError() throws Exception {
        Backend.map("attached").clear();
        // A valid code is exchanged and the page then loads my-account.html. The Backend removes
        // codes on exchange, so a code works only once, and the unknown code below gets an error
        // that shows a dialog.
        assertTrue(go("internal://oauth-callback?code=" + Backend.code(LoggedIn.EMAIL)));
        Await.until(() -> shadowOf(page.webView).getLastLoadedUrl().contains("my-account.html"));
        assertTrue(go("internal://oauth-callback?code=unknown"));
        Await.until(() -> ShadowAlertDialog.getLatestDialog() != null);
        answer(R.string.my_account_error_message, 0);
    }

    @Test
    public void copyCopiesAndToasts() {
        // Only the text between "copy:" and the next colon is copied: "copy:AB12:rest" gives
        // "AB12".
        assertTrue(go("copy:AB12:rest"));
        assertEquals("AB12", ((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
        assertEquals(a.getString(R.string.copied_to_clipboard), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mailtoOpensMailIntent() {
        // The address is passed to an ACTION_SENDTO intent as the scheme-specific part of the
        // mailto URI.
        assertTrue(go("mailto:help@vod.example"));
        Intent mail = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("help@vod.example", mail.getData().getSchemeSpecificPart());
    }

    @Test
    public void signOutOpensLogoutDialog() {
        // The sign-out URL has no .html suffix and still matches the rule.
        assertTrue(go(PAGE + "sign_out"));
        answer(R.string.dialog_message1, 0);
    }

    @Test
    public void otherUrlsLoad() {
        assertFalse(go(PAGE + "faq.html"));
    }

    @Test
    public void offlinePageIsBundled() throws Exception {
        // With every network removed the device is offline, so the FAQ section is served the
        // bundled error page instead of its remote URL.
        shadowOf((ConnectivityManager) a.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE)).clearAllNetworks();
        a.openSection(Category.FAQ);
        assertEquals("file:///android_res/raw/error.html?", WebPagesTest.pageUrl(a, "faq"));
    }
}
