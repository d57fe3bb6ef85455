/* Stand-in for the Google Mobile Ads SDK: no network, no ad. */
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.os.Bundle;

/** An interstitial ad's controller: it never loads nor shows an ad. */
public final class cx {
    public cx(Context context) {
    }

    public Bundle a() {
        return new Bundle();
    }

    public void a(com.google.android.gms.ads.AdListener listener) {
    }

    public void a(xv listener) {
    }

    public void a(Xw request) {
    }

    public void a(com.google.android.gms.ads.n.a_2 listener) {
    }

    public void a(com.google.android.gms.ads.n.c_2 listener) {
    }

    public void a(String adUnitId) {
    }

    public void a(boolean immersive) {
    }

    public void b() {
    }

    public void c() {
    }
}
