/*
 * Adds the banner view to the layout the first time an ad loads.
 */
package com.calneza.blocks;

import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;

class BannerLoadListener extends AdListener {
    boolean loaded = false;
    final AndroidLauncher launcher;
    final RelativeLayout layout;
    final RelativeLayout.LayoutParams params;

    BannerLoadListener(AndroidLauncher launcher, RelativeLayout layout, RelativeLayout.LayoutParams params) {
        this.launcher = launcher;
        this.layout = layout;
        this.params = params;
    }

    @Override
    public void onAdLoaded() {
        // The flag stops a later load from re-adding the view; Android rejects adding a view that
        // already has a parent.
        if (!loaded) {
            layout.addView(launcher.adView, params);
        }
        loaded = true;
    }
}
