package com.google.android.gms.ads;

public class g_2 {
    /**
     * Passes width, height and name unchanged to the d_2 constructor.
     */
    public static d_2 a(int width, int height, String name) {
        return new d_2(width, height, name);
    }
}
