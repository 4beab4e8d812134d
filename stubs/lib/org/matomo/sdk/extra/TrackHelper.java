// Stand-in for the Matomo Android SDK (org.matomo.sdk.extra.TrackHelper): screen and event hits.
package org.matomo.sdk.extra;

import org.matomo.sdk.TrackMe;
import org.matomo.sdk.Tracker;

public class TrackHelper {

    public static TrackHelper track() {
        return new TrackHelper();
    }

    public Screen screen(String path) {
        return new Screen(path);
    }

    public EventBuilder event(String category, String action) {
        return new EventBuilder(category, action);
    }

    public abstract static class BaseEvent {
        final TrackMe trackMe = new TrackMe();

        public void with(Tracker tracker) {
            tracker.track(trackMe);
        }
    }

    public static class Screen extends BaseEvent {
        Screen(String path) {
            trackMe.set("url", path).set("action_name", path);
        }

        public Screen title(String title) {
            trackMe.set("action_name", title);
            return this;
        }

        /**
         * In this stub, any id, including ids below 1, and values of any length go into the hit as
         * given; the Matomo SDK ignores ids below 1 and cuts values to 255 characters.
         */
        public Screen dimension(int id, String value) {
            trackMe.set("dimension" + id, value);
            return this;
        }
    }

    public static class EventBuilder extends BaseEvent {
        EventBuilder(String category, String action) {
            trackMe.set("e_c", category).set("e_a", action);
        }

        public EventBuilder name(String name) {
            trackMe.set("e_n", name);
            return this;
        }

        public EventBuilder value(Float value) {
            trackMe.set("e_v", value);
            return this;
        }
    }
}
