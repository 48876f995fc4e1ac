// Stand-in for Firebase Analytics, which these machines cannot reach: not the real SDK.
// Keeps and prints each event it is given.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    public final List<Pair<String, Bundle>> events = new ArrayList<>();

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        // Keeps every event in memory with its name unchecked, while the SDK validates names and
        // uploads events.
        events.add(new Pair<>(name, params));
        System.out.println("Firebase: " + name + " " + params);
    }
}
