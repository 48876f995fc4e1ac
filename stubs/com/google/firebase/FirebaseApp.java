// Stand-in for Firebase, which these machines cannot reach: not the real SDK.
// Lists the apps that were initialized; none until a call initializes one.
package com.google.firebase;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class FirebaseApp {
    private static final List<FirebaseApp> apps = new ArrayList<>();

    public static FirebaseApp initializeApp(Context context) {
        // Each call adds another app, while the SDK never holds two default apps.
        FirebaseApp app = new FirebaseApp();
        apps.add(app);
        return app;
    }

    public static List<FirebaseApp> getApps(Context context) {
        return apps;
    }
}
