/*
 * Checks that the launcher activity named by the manifest is LoginActivity and that it shows a
 * visible sign-in button; the application object must be App.
 */
package com.dalravan.vod.ebonylifetv;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.dalravan.backend.Backend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    /**
     * Starts the backend once, before any test of the class.
     */
    @BeforeClass
    public static void backend() {
        Backend.start();
    }

    @Test
    public void launcherFromManifestShowsLoginButton() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The class comes from the launch intent's component rather than being hard-coded, so the
        // test follows the manifest.
        Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        assertTrue(activity instanceof LoginActivity);
        Button button = activity.findViewById(R.id.button_login_webview);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals(activity.getString(R.string.sign_in), button.getText().toString());
    }
}
