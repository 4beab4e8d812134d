// Stand-in for the Retrofit caching call adapter SmartCache (dimitrovskif.smartcache), written from its callers in this app.
package dimitrovskif.smartcache;

import okhttp3.Request;

/** Stores the raw body of a response under its request. */
public interface CachingSystem {
    void addInCache(Request request, byte[] rawResponse);

    /** The stored body for the request, or null. */
    byte[] getFromCache(Request request);
}
