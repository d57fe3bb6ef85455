/* Stand-in for the Google Mobile Ads SDK, which is not served here: no network, no ad. */
package com.google.android.gms.ads;

/** An ad listener. */
public abstract class a_2 {
}
