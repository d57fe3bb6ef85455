/* Stand-in for the Google Mobile Ads SDK, which is not served here: no network, no ad. */
package com.google.android.gms.internal.ads;

/** An ad click listener. */
public interface xv {
}
