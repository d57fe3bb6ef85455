/* Stand-in for the Google Mobile Ads SDK: no network, no ad. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;

public final class AdView extends BaseAdView {
    public AdView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
    }

    public void loadAd(AdRequest request) {
        this.b.a(request.a());
    }
}
