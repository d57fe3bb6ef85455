/* Stand-in for the Google Mobile Ads SDK: no network, no ad. */
package com.google.android.gms.ads;

import android.content.Context;

/** An ad size in dp. */
public final class AdSize {
    private final int width;
    private final int height;

    public AdSize(int width, int height, String name) {
        this.width = width;
        this.height = height;
    }

    public int getHeightInPixels(Context context) {
        return Math.round(height * context.getResources().getDisplayMetrics().density);
    }

    public int getWidthInPixels(Context context) {
        return Math.round(width * context.getResources().getDisplayMetrics().density);
    }
}
