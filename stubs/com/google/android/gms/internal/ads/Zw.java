/* Stand-in for the Google Mobile Ads SDK, which is not served here: no network, no ad. */
package com.google.android.gms.internal.ads;

import android.util.AttributeSet;
import android.view.ViewGroup;

import com.google.android.gms.ads.d_2;

/** The ad view's controller: no size is set and a load shows nothing. */
public final class Zw {
    public Zw(ViewGroup view, int type) {
    }

    public Zw(ViewGroup view, AttributeSet attributeSet, int type) {
    }

    public d_2 b() {
        return null;
    }

    public void a(Xw request) {
    }
}
