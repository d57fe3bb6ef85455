/* Stand-in for the Google Mobile Ads SDK: no network, no ad. */
package com.google.android.gms.internal.ads;

import android.util.AttributeSet;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdSize;

/** The ad view's controller: no size is set and a load shows nothing. */
public final class Zw {
    public Zw(ViewGroup view, int type) {
    }

    public Zw(ViewGroup view, AttributeSet attributeSet, int type) {
    }

    public AdSize b() {
        return null;
    }

    public void a(Xw request) {
    }
}
