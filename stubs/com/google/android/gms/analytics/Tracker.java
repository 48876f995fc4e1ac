// Stand-in for Google Analytics, which these machines cannot reach: not the real SDK.
// Keeps and prints each hit it is sent.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Tracker {
    private String trackingId;
    public final List<Map<String, String>> sent = new ArrayList<>();

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    /** Sets the tracking id. */
    public void a(String trackingId) {
        this.trackingId = trackingId;
    }

    /** Sends a hit. */
    public void send(Map<String, String> hit) {
        // Records and prints only, while the SDK sends hits over the network.
        sent.add(hit);
        System.out.println("GA " + trackingId + ": " + hit);
    }
}
