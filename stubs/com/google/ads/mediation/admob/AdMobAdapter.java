/* Stand-in for the Google Mobile Ads SDK: no network, no ad. */
package com.google.ads.mediation.admob;

import com.google.android.gms.ads.mediation.MediationAdapter;

public final class AdMobAdapter implements MediationAdapter {
}
