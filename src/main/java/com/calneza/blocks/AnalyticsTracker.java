/*
 * Forwards each analytics event to Google Analytics, Firebase, or both, and skips whichever
 * backend is null. Instances come from the nested Builder, which collects the two optional
 * backends and passes them to the protected constructor.
 */
package com.calneza.blocks;

import android.os.Bundle;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.calneza.blocks.ads.Analytics;

public class AnalyticsTracker implements Analytics.EventSink {
    private Tracker gaTracker;
    private FirebaseAnalytics firebaseTracker;

    protected AnalyticsTracker(Tracker gaTracker, FirebaseAnalytics firebaseTracker) {
        this.gaTracker = gaTracker;
        this.firebaseTracker = firebaseTracker;
    }

    public static class Builder {
        private Tracker tracker;
        private FirebaseAnalytics firebase;

        public Builder setTracker(Tracker tracker) {
            this.tracker = tracker;
            return this;
        }

        public Builder setFirebase(FirebaseAnalytics firebase) {
            this.firebase = firebase;
            return this;
        }

        public AnalyticsTracker build() {
            return new AnalyticsTracker(tracker, firebase);
        }
    }

    /**
     * The value is unboxed for Google Analytics, so it must be non-null whenever that tracker is
     * set; Firebase receives only the action and label.
     */
    @Override
    public void log(String type, String metric, String label, Long value) {
        if (gaTracker != null) {
            HitBuilders.EventBuilder ga = new HitBuilders.EventBuilder()
                    .setCategory(type)
                    .setAction(metric)
                    .setLabel(label)
                    .setValue(value.longValue());
            gaTracker.send(ga.build());
        }

        if (firebaseTracker != null) {
            Bundle params = new Bundle();
            params.putString("action", metric);
            params.putString("label", label);
            // Firebase gets the type with spaces turned into underscores, so "Game Over" is logged
            // as "Game_Over".
            firebaseTracker.logEvent(type.replaceAll(" ", "_"), params);
        }
    }
}
