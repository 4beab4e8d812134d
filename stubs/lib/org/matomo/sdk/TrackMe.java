// Stand-in for the Matomo Android SDK (org.matomo.sdk.TrackMe): one hit's query parameters.
package org.matomo.sdk;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class TrackMe {
    private final Map<String, String> params = new LinkedHashMap<>();

    /**
     * A null value leaves any earlier value for the key in place here, whereas the SDK's set
     * removes the key.
     */
    public TrackMe set(String key, Object value) {
        if (value != null) params.put(key, String.valueOf(value));
        return this;
    }

    public String get(String key) {
        return params.get(key);
    }

    /** The hit as a URL query. */
    @Override
    public String toString() {
        StringBuilder query = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : params.entrySet())
                query.append(query.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return query.toString();
    }
}
