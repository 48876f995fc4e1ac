/*
 * Holds one static, replaceable interstitial listener; until setListener is called it is a
 * LoggingInterstitial that only logs.
 */
package com.calneza.blocks.ads;

public class Interstitials {

    public static Interstitial listener = new LoggingInterstitial();

    public static Interstitial getListener() {
        return listener;
    }

    public static void setListener(Interstitial listener) {
        Interstitials.listener = listener;
    }

    public interface Interstitial {
        public void show();
    }
}
