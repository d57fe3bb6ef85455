/* Stand-in for the Google Mobile Ads SDK: no network, no ad. */
package com.google.android.gms.internal.ads;

/** A built ad request. */
public final class Xw {
    public Xw(Yw builder) {
    }
}
