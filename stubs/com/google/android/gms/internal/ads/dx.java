/* Stand-in for the Google Mobile Ads SDK, which is not served here: no network, no ad. */
package com.google.android.gms.internal.ads;

import android.content.Context;

/** The SDK's start-up; nothing to start here. */
public final class dx {
    private static final dx instance = new dx();

    public static dx a() {
        return instance;
    }

    public void a(Context context, String applicationId) {
    }
}
