/*
 * Reloads the interstitial whenever one is closed, so another ad starts loading for the next show.
 */
package com.calneza.blocks;

import com.google.android.gms.ads.AdListener;

class InterstitialClosedListener extends AdListener {
    final AndroidLauncher launcher;

    InterstitialClosedListener(AndroidLauncher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onAdClosed() {
        launcher.requestAdRequest();
    }
}
