/* Stand-in for the Google Mobile Ads SDK, which is not served here: no network, no ad. */
package com.google.ads.mediation.admob;

import com.google.android.gms.ads.mediation.b_2;

public final class AdMobAdapter implements b_2 {
}
