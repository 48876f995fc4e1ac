// Stand-in for Google Mobile Ads, which these machines cannot reach: not the real SDK.
package com.google.android.gms.ads;

public class AdSize {
    /** The banner size that AndroidLauncher asks for. */
    public static final AdSize g = new AdSize(320, 50);

    public final int width;
    public final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
