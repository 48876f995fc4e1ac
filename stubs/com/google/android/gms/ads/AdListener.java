// Stand-in for Google Mobile Ads, which these machines cannot reach: not the real SDK.
package com.google.android.gms.ads;

public abstract class AdListener {
    /** An ad has loaded. */
    public void onAdLoaded() {
    }

    /** A full-screen ad was closed. */
    public void onAdClosed() {
    }
}
