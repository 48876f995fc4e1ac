// Stand-in for Google Mobile Ads, which these machines cannot reach: not the real SDK.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    private static String appId;

    public static void initialize(Context context, String applicationId) {
        // Only stores the id, while the SDK starts itself here.
        appId = applicationId;
    }
}
