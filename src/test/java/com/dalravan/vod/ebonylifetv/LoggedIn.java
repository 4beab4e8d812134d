/*
 * Gives tests a MainActivity past login: it seeds the preferences that login would write, then
 * waits for the app's endpoint and country results. The other helpers poll for started intents and
 * read list rows and their text.
 */
package com.dalravan.vod.ebonylifetv;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalravan.backend.Backend;
import com.dalravan.vod.ebonylifetv.utils.AppUtils;
import com.midedex.Await;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test helper: MainActivity as the login flow leaves it, and views and intents read from it. */
public final class LoggedIn {
    public static final String EMAIL = "ada@mail.example";

    /**
     * This is the preferences file the app itself reads and writes, so the seeded values reach
     * MainActivity.
     */
    public static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("mSharedPreference", Context.MODE_PRIVATE);
    }

    /** The user's prefs as login stores them; MainActivity once SmvManager stored its endpoint (attached to EMAIL) and geo-IP its country. */
    public static MainActivity main() throws Exception {
        AppUtils.dismissLoadingDialog(); // static: a test that ends while a list loads leaves it up
        // commit returns only once the values are written, so they are in place before
        // MainActivity is created.
        prefs().edit().putString("user_email", EMAIL).putString("user_access_token", Backend.token(EMAIL))
                .putBoolean("is_user_email_attached", true).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Polls until the app has written both keys, which it does after its startup requests
        // complete.
        Await.until(() -> prefs().contains("endpoint_key") && prefs().contains("country_code"));
        Backend.map("attached").put(EMAIL, prefs().getString("endpoint_key", null));
        return main;
    }

    public static Intent started(Activity a) throws Exception {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each call yields the next one;
        // the array lets the lambda pass that intent out.
        Await.until(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The view at the position, the list laid out first (the window lays it out again at its own size). */
    public static View item(RecyclerView rv, int position) {
        // An exact 1080 by 30000 pass binds enough rows for findViewHolderForAdapterPosition,
        // which returns null for a position that isn't bound.
        rv.measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(30000, EXACTLY));
        rv.layout(0, 0, 1080, 30000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
