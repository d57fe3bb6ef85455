/* Stand-in for the Google Mobile Ads SDK: no network, no ad. */
package com.google.android.gms.ads.n;

/** A rewarded video listener. */
public interface c_2 {
}
