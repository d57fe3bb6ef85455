/* Stand-in for the Google Mobile Ads SDK: no network, no ad. */
package com.google.android.gms.internal.ads;

import android.util.Log;

/** The SDK's log. */
public final class k5 {
    public static void b(String message, Throwable error) {
        Log.w("Ads", message, error);
    }
}
