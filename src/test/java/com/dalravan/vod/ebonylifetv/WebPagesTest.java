package com.dalravan.vod.ebonylifetv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.webkit.WebView;

import com.dalravan.backend.Backend;
import com.dalravan.vod.ebonylifetv.fragments.Category;
import com.dalravan.vod.ebonylifetv.utils.AppUtils;
import com.midedex.Await;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
    public static final String EMAIL = "ada@mail.example";

    /** MainActivity as LoginActivity opens it, with the prefs the login flow and SmvManager.init leave. */
    public static MainActivity loggedIn() throws Exception {
        Backend.start();
        Backend.reset();
        Backend.set("endpoints").add("ek-ada");
        Backend.map("attached").put(EMAIL, "ek-ada");
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("mSharedPreference", 0);
        prefs.edit().putString("endpoint_key", "ek-ada").putString("authorization_code", "c").putString("user_email", EMAIL)
                .putString("user_access_token", Backend.token(EMAIL)).putBoolean("is_user_email_attached", true).commit();
        MainActivity a = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)).setup().get();
        Await.until(() -> prefs.contains("access_token"));
        return a;
    }

    public static String pageUrl(MainActivity a, String tag) throws Exception {
        Await.until(() -> a.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return shadowOf((WebView) a.getSupportFragmentManager().findFragmentByTag(tag).getView()).getLastLoadedUrl();
    }

    @Test
    public void sectionsOpenTheirPages() throws Exception {
        MainActivity a = loggedIn();
        Object[][] cases = {{Category.MY_ACCOUNT, "my_account", "my-account.html?identity_type=email&identity_key=" + EMAIL},
                {Category.SUBSCRIPTION, "subscription", "subscription_paystack.html?email=" + EMAIL},
                {Category.CONTACT, "contact", "contact.html?endpoint_skey=ek-ada"},
                {Category.TERMS_OF_USE, "terms_of_use", "terms-of-use.html"}, {Category.FAQ, "faq", "FAQ.html"},
                {Category.LOGIN, "logging", AppUtils.getLoginUrl()}, {null, "about_us", "about-us.html"}};
        for (Object[] c : cases) {
            if (c[0] == null) a.findViewById(R.id.image_logo_header).performClick();
            else a.openSection((Category) c[0]);
            assertTrue(c[1] + "", pageUrl(a, (String) c[1]).contains((String) c[2]));
        }
    }

    @Test
    public void withoutAttachedEmailAccountAndSubscriptionOpenLogin() throws Exception {
        MainActivity a = loggedIn();
        a.getSharedPreferences("mSharedPreference", 0).edit().putBoolean("is_user_email_attached", false).commit();
        a.openSection(Category.MY_ACCOUNT);
        assertEquals(AppUtils.getLoginUrl(), pageUrl(a, "logging"));
        a.openSection(Category.SUBSCRIPTION);
        assertEquals(AppUtils.getLoginUrl(), pageUrl(a, "subscription"));
    }

    @Test
    public void shareOpensChooserWithAboutUsLink() throws Exception {
        MainActivity a = loggedIn();
        a.openSection(Category.SHARE);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(a.getString(R.string.about_us_link),
                chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
    }
}
