/* Stand-in for the Google Mobile Ads SDK: no network, no ad. */
package com.google.android.gms.ads.mediation;

public interface MediationAdapter {
}
