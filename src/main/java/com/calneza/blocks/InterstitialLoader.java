/*
 * Posted to the UI thread from onCreate; creates the interstitial and starts its first load.
 */
package com.calneza.blocks;

class InterstitialLoader implements Runnable {
    final AndroidLauncher launcher;

    InterstitialLoader(AndroidLauncher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void run() {
        launcher.loadInterstitial("ADMOB_INTERSTITIAL_AD_UNIT_ID");
    }
}
