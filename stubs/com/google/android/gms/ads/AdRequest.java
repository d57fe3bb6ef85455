/* Stand-in for the Google Mobile Ads SDK, which is not served here: no network, no ad. */
package com.google.android.gms.ads;

import com.google.android.gms.internal.ads.Xw;

public final class AdRequest {
    private final c_2 request;

    private AdRequest(c_2 request) {
        this.request = request;
    }

    final Xw a() {
        return request.a();
    }

    public static final class Builder {
        private final c_2.a_2 builder = new c_2.a_2();

        public AdRequest build() {
            return new AdRequest(builder.a());
        }
    }
}
