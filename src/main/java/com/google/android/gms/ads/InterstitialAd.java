/*
 * Wraps one cx built from the given context and forwards every call to it; loadAd passes the value
 * from the request's a() rather than the request itself.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.internal.ads.cx;
import com.google.android.gms.internal.ads.xv;

public final class InterstitialAd {
    private final cx a_5;

    public InterstitialAd(Context context) {
        this.a_5 = new cx(context);
        android.support.v4.util.Preconditions.checkNotNull(context, "Context cannot be null");
    }

    /**
     * Returns whatever cx holds; nothing is cached here.
     */
    public final Bundle getAdMetadata() {
        return this.a_5.a();
    }

    public final void setAdListener(AdListener listener) {
        // Every listener, null included, goes to the AdListener overload first.
        this.a_5.a(listener);
        // A listener that is also an xv is registered twice; null clears both registrations.
        if (listener != null && (listener instanceof xv)) {
            this.a_5.a((xv) listener);
        } else if (listener == null) {
            this.a_5.a((xv) null);
        }
    }

    public final void loadAd(AdRequest request) {
        this.a_5.a(request.a());
    }

    public final void a(com.google.android.gms.ads.n.a_2 listener) {
        this.a_5.a(listener);
    }

    public final void a(com.google.android.gms.ads.n.c_2 listener) {
        this.a_5.a(listener);
    }

    public final void setAdUnitId(String adUnitId) {
        this.a_5.a(adUnitId);
    }

    public final void a(boolean value) {
        this.a_5.a(value);
    }

    public final void b() {
        this.a_5.b();
    }

    public final void c() {
        this.a_5.c();
    }
}
