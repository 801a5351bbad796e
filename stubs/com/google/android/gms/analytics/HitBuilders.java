// Stand-in for Google Analytics' HitBuilders (not served): builds a hit as its parameter map.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {
    public static class HitBuilder<T extends HitBuilder<T>> {
        private final Map<String, String> mParams = new HashMap<>();

        @SuppressWarnings("unchecked")
        protected T set(String name, String value) {
            // This stub drops a null value, where the Analytics library stores it under the name.
            if (value != null) {
                mParams.put(name, value);
            }
            return (T) this;
        }

        public Map<String, String> build() {
            return new HashMap<>(mParams);
        }
    }

    public static class EventBuilder extends HitBuilder<EventBuilder> {
        public EventBuilder() {
            set("&t", "event");
        }

        public EventBuilder setCategory(String category) {
            return set("&ec", category);
        }

        public EventBuilder setAction(String action) {
            return set("&ea", action);
        }

        public EventBuilder setLabel(String label) {
            return set("&el", label);
        }

        public EventBuilder setValue(long value) {
            return set("&ev", Long.toString(value));
        }
    }
}
