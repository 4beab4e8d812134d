// Stand-in for the Matomo Android SDK (org.matomo.sdk.Tracker): only the members this project calls.
// Each hit passes the callbacks, then is queued and sent to the tracker URL (HTTP GET) once the
// dispatch interval has passed (at once for 0).
package org.matomo.sdk;

import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class Tracker {
    public interface Callback {
        /** Returns the hit to send, or null to drop it. */
        TrackMe onTrack(TrackMe trackMe);
    }

    private final String apiUrl;
    private final int siteId;
    private final String baseUrl;
    private final List<Callback> callbacks = new CopyOnWriteArrayList<>();
    private final Queue<String> queue = new ConcurrentLinkedQueue<>();
    private final ScheduledExecutorService dispatcher = Executors.newSingleThreadScheduledExecutor();
    private long dispatchInterval = 120000;
    private String userId;

    Tracker(String apiUrl, int siteId, String baseUrl) {
        this.apiUrl = apiUrl;
        this.siteId = siteId;
        this.baseUrl = baseUrl;
    }

    public void addTrackingCallback(Callback callback) {
        callbacks.add(callback);
    }

    /**
     * A negative interval still sends the hit at once here, since schedule treats it as no delay,
     * whereas the SDK turns automatic dispatch off for a negative interval.
     */
    public void setDispatchInterval(long dispatchInterval) {
        this.dispatchInterval = dispatchInterval;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void track(TrackMe trackMe) {
        String url = trackMe.get("url");
        if (url != null && !url.contains("://")) trackMe.set("url", baseUrl + url);
        trackMe.set("idsite", siteId).set("rec", 1).set("uid", userId).set("rand", System.nanoTime());
        for (Callback callback : callbacks) {
            trackMe = callback.onTrack(trackMe);
            if (trackMe == null) return;
        }
        queue.add(trackMe.toString());
        dispatcher.schedule(this::dispatch, dispatchInterval, TimeUnit.MILLISECONDS);
    }

    private void dispatch() {
        for (String query; (query = queue.poll()) != null; ) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(apiUrl + "?" + query).openConnection();
                Log.d("Matomo", "hit " + connection.getResponseCode() + " " + query);
                connection.disconnect();
            } catch (Exception e) {
                // A failed hit is dropped here, whereas the SDK keeps unsent hits and retries them
                // on a later dispatch.
                Log.w("Matomo", "hit not sent: " + e);
            }
        }
    }
}
