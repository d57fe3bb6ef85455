/* Stand-in for the Google Mobile Ads SDK: no network, no ad. */
package com.google.android.gms.ads.n;

/** An app event listener. */
public interface a_2 {
}
