/*
 * Listener handed to Interstitials; show posts a ShowAdRunnable to the Android UI thread instead
 * of displaying the ad directly.
 */
package com.calneza.blocks;

import com.calneza.blocks.ads.Interstitials;

class ShowAdCallback implements Interstitials.Interstitial {
    final AndroidLauncher launcher;

    ShowAdCallback(AndroidLauncher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void show() {
        launcher.runOnUiThread(new ShowAdRunnable(this));
    }
}
