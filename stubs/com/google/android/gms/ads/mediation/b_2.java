/* Stand-in for the Google Mobile Ads SDK, which is not served here: no network, no ad. */
package com.google.android.gms.ads.mediation;

/** A mediation adapter. */
public interface b_2 {
}
