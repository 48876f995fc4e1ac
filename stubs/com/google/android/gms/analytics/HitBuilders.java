// Stand-in for Google Analytics, which these machines cannot reach: not the real SDK.
package com.google.android.gms.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

public class HitBuilders {
    public static class EventBuilder {
        private final Map<String, String> hit = new LinkedHashMap<>();

        /** Sets the category. */
        public EventBuilder setCategory(String category) {
            // Uses plain key names, while the SDK stores hit fields under its own protocol keys.
            hit.put("category", category);
            return this;
        }

        /** Sets the action. */
        public EventBuilder setAction(String action) {
            hit.put("action", action);
            return this;
        }

        /** Sets the label. */
        public EventBuilder setLabel(String label) {
            hit.put("label", label);
            return this;
        }

        public EventBuilder setValue(long value) {
            hit.put("value", Long.toString(value));
            return this;
        }

        /** Builds the hit. */
        public Map<String, String> build() {
            return new LinkedHashMap<>(hit);
        }
    }
}
