/*
 * Shows no ad; show only writes one line to the libGDX log.
 */
package com.calneza.blocks.ads;

import com.badlogic.gdx.Gdx;

final class LoggingInterstitial implements Interstitials.Interstitial {
    @Override
    public void show() {
        Gdx.app.log("Interstitials", "Showing ad");
    }
}
