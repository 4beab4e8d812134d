/*
 * Robolectric tests for the utility classes. They cover saving and loading a user identity under a
 * key, which keys the device info map holds, the mapping of known network exceptions to short
 * codes, and how bookmark URLs are built with and without a configured endpoint.
 */
package com.midedex.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.midedex.models.SmvLoginState;
import com.midedex.models.SmvUserType;
import com.midedex.models.pojos.SmvUserIdentity;

import java.net.ConnectException;
import java.net.UnknownHostException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UtilsTest {
    /**
     * Initialised per test instance, after Robolectric has created the application.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void identityIsSavedAndLoadedBack() {
        SmvUserIdentityManager.Companion.init(app);
        SmvUserIdentityManager manager = SmvUserIdentityManager.Companion.getInstance();
        // The identity is stored under the key "saved". Loading it back and setting it must
        // restore the login identifier, the endpoint and the login state, while a key that was
        // never saved loads as null.
        manager.saveIdentity(new SmvUserIdentity("ada@mail.example", "", "", SmvUserType.MAIL, "ek1", "t1", "", SmvLoginState.LOGGED), "saved");
        manager.setIdentity(manager.loadIdentity("saved"));
        assertEquals("ada@mail.example", manager.getLoginIdentifier());
        assertEquals("ek1", manager.getIdentity().getEndPoint());
        assertEquals(SmvLoginState.LOGGED, manager.getIdentity().getLoginState());
        assertNull(manager.loadIdentity("never-saved"));
    }

    @Test
    public void deviceInfoHasTheAdvertisingIdKeyOnlyWhenAsked() {
        SmvInfoDevice device = new SmvInfoDevice();
        // The second argument decides whether toHashMap includes gaid_idfsa: false leaves the key
        // out and true adds it, and calling init again switches it.
        device.init(app, false);
        assertEquals("android", device.toHashMap().get("os_name"));
        assertEquals(java.util.TimeZone.getDefault().getID(), device.toHashMap().get("timezone"));
        assertFalse(device.toHashMap().containsKey("gaid_idfsa"));
        device.init(app, true);
        assertTrue(device.toHashMap().containsKey("gaid_idfsa"));
    }

    @Test
    public void knownNetworkFailuresBecomeCodesOthersStayAsTheyAre() {
        // An UnknownHostException maps to "Code: 01" and a ConnectException to "Code: 02". Any
        // other throwable comes back as the same object, not a wrapped copy.
        assertEquals("Code: 01", SmvThrowable.SmvThrowableCompanion.toCodedThrowable(
                new UnknownHostException("Unable to resolve host: No address associated with hostname")).getMessage());
        assertEquals("Code: 02", SmvThrowable.SmvThrowableCompanion.toCodedThrowable(
                new ConnectException("failed to connect to api.vodplatform.example")).getMessage());
        Throwable other = new Throwable("timeout");
        assertSame(other, SmvThrowable.SmvThrowableCompanion.toCodedThrowable(other));
    }

    @Test
    public void bookmarkUrlsGoThroughTheEndpointWhenOneIsSet() {
        // With no endpoint set, the URL uses the API host and a /v2 path. With one set, it uses
        // the endpoint followed by api/v2.
        assertEquals("https://api.vodplatform.example/v2/bookmark/k1/get", SmvUrlUtils.SmvUrlUtilsCompanion.getBookmarkGetUrl("k1"));
        SmvConstants.INSTANCE.setEndpoint("https://edge.vodplatform.example/");
        // The endpoint lives in a singleton shared by all tests, so finally restores it even when
        // the assertion fails.
        try {
            assertEquals("https://edge.vodplatform.example/api/v2/bookmark/k1/set", SmvUrlUtils.SmvUrlUtilsCompanion.getBookmarkSetUrl("k1"));
        } finally {
            SmvConstants.INSTANCE.setEndpoint("");
        }
    }
}
