/*
 * Shows the interstitial only if an ad has finished loading; otherwise the request is dropped
 * without retry.
 */
package com.calneza.blocks;

class ShowAdRunnable implements Runnable {
    final ShowAdCallback callback;

    ShowAdRunnable(ShowAdCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback.launcher.interstitial.isLoaded()) {
            callback.launcher.interstitial.show();
        }
    }
}
