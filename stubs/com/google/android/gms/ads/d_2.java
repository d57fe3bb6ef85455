/* Stand-in for the Google Mobile Ads SDK, which is not served here: no network, no ad. */
package com.google.android.gms.ads;

import android.content.Context;

/** An ad size in dp. */
public final class d_2 {
    private final int width;
    private final int height;

    public d_2(int width, int height, String name) {
        this.width = width;
        this.height = height;
    }

    /** Height in pixels. */
    public int a(Context context) {
        return Math.round(height * context.getResources().getDisplayMetrics().density);
    }

    /** Width in pixels. */
    public int b(Context context) {
        return Math.round(width * context.getResources().getDisplayMetrics().density);
    }
}
