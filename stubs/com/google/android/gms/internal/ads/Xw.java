/* Stand-in for the Google Mobile Ads SDK, which is not served here: no network, no ad. */
package com.google.android.gms.internal.ads;

/** A built ad request. */
public final class Xw {
    public Xw(Yw builder) {
    }
}
