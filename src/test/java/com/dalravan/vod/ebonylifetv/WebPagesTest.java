/*
 * Checks which page each drawer section loads into its WebView fragment, how a missing attached
 * email redirects to the login page, and that Share offers the about-us link through a chooser.
 * Each test resets the Backend and starts from a logged-in MainActivity. pageUrl waits for the
 * tagged fragment and reads the last URL its root WebView loaded.
 */
package com.dalravan.vod.ebonylifetv;

import static com.dalravan.vod.ebonylifetv.LoggedIn.EMAIL;
import static com.dalravan.vod.ebonylifetv.LoggedIn.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.dalravan.backend.Backend;
import com.dalravan.vod.ebonylifetv.fragments.Category;
import com.dalravan.vod.ebonylifetv.utils.AppUtils;
import com.midedex.Await;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
    @Before
    public void backend() {
        Backend.start();
        Backend.reset();
    }

    /**
     * Assumes the fragment's root view is the WebView itself; a different layout would fail the
     * cast.
     */
    public static String pageUrl(MainActivity a, String tag) throws Exception {
        Await.until(() -> a.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return shadowOf((WebView) a.getSupportFragmentManager().findFragmentByTag(tag).getView()).getLastLoadedUrl();
    }

    @Test
    public void sectionsOpenTheirPages() throws Exception {
        MainActivity a = LoggedIn.main();
        // Each row holds the section to open (null means a tap on the header logo), the fragment
        // tag, and a piece the loaded URL must contain. For example, MY_ACCOUNT must load under
        // "my_account" with identity_key set to EMAIL. contains is used because the base address
        // is not fixed here.
        Object[][] cases = {{Category.MY_ACCOUNT, "my_account", "my-account.html?identity_type=email&identity_key=" + EMAIL},
                {Category.SUBSCRIPTION, "subscription", "subscription_paystack.html?email=" + EMAIL},
                {Category.CONTACT, "contact", "contact.html?endpoint_skey=" + prefs().getString("endpoint_key", null)},
                {Category.TERMS_OF_USE, "terms_of_use", "terms-of-use.html"}, {Category.FAQ, "faq", "FAQ.html"},
                {Category.LOGIN, "logging", AppUtils.getLoginUrl()}, {null, "about_us", "about-us.html"}};
        for (Object[] c : cases) {
            if (c[0] == null) a.findViewById(R.id.image_logo_header).performClick();
            else a.openSection((Category) c[0]);
            // The tag is the assertion message, so a failure names the row that broke.
            assertTrue(c[1] + "", pageUrl(a, (String) c[1]).contains((String) c[2]));
        }
    }

    @Test
    public void withoutAttachedEmailAccountAndSubscriptionOpenLogin() throws Exception {
        MainActivity a = LoggedIn.main();
        // With the flag cleared, both sections load the login URL, but each stays under its own
        // tag, "logging" and "subscription".
        prefs().edit().putBoolean("is_user_email_attached", false).commit();
        a.openSection(Category.MY_ACCOUNT);
        assertEquals(AppUtils.getLoginUrl(), pageUrl(a, "logging"));
        a.openSection(Category.SUBSCRIPTION);
        assertEquals(AppUtils.getLoginUrl(), pageUrl(a, "subscription"));
    }

    @Test
    public void shareOpensChooserWithAboutUsLink() throws Exception {
        MainActivity a = LoggedIn.main();
        a.openSection(Category.SHARE);
        // Share opens no fragment. It starts an ACTION_CHOOSER whose wrapped intent carries
        // about_us_link as EXTRA_TEXT.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(a.getString(R.string.about_us_link),
                chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
    }
}
