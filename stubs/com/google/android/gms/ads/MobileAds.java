/* Stand-in for the Google Mobile Ads SDK: no network, no ad. */
package com.google.android.gms.ads;

import android.content.Context;

/** The SDK's start-up; nothing to start here. */
public class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context, String applicationId) {
    }
}
