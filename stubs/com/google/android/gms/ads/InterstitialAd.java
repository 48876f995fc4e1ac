// Stand-in for Google Mobile Ads, which these machines cannot reach: not the real SDK.
// A requested ad "loads" on the next turn of the main looper; shown, it closes at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = true;
            if (listener != null) {
                listener.onAdLoaded();
            }
        });
    }

    /** Whether an ad has loaded and not been shown yet. */
    public boolean isLoaded() {
        return loaded;
    }

    /** Shows the loaded ad, which closes at once. */
    public void show() {
        // Closes at once, even when nothing has loaded, while the SDK shows a full-screen ad and
        // reports closing only when the user dismisses it.
        loaded = false;
        System.out.println("Interstitial " + adUnitId + " shown and closed");
        if (listener != null) {
            listener.onAdClosed();
        }
    }
}
