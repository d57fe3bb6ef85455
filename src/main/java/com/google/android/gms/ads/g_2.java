package com.google.android.gms.ads;

public class g_2 {
    /**
     * Passes width, height and name unchanged to the AdSize constructor.
     */
    public static AdSize a(int width, int height, String name) {
        return new AdSize(width, height, name);
    }
}
