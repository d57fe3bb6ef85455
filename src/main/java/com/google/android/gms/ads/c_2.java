package com.google.android.gms.ads;

import android.location.Location;
import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.internal.ads.Xw;
import com.google.android.gms.internal.ads.Yw;

import java.util.Date;

public final class c_2 {
    private final Xw a;

    /**
     * The second parameter is never used.
     */
    c_2(a_2 builder, p unused) {
        this.a = new Xw(builder.a);
    }

    public final Xw a() {
        return this.a;
    }

    public static final class a_2 {
        private final Yw a = new Yw();

        public a_2() {
            // Every builder passes this id to b, as b(String) does.
            this.a.b("B3EEABB8EE11C2BE770B684D95219ECB");
        }

        @Deprecated
        public final a_2 a(int i) {
            this.a.a(i);
            return this;
        }

        public final a_2 a(Location location) {
            this.a.a(location);
            return this;
        }

        public final a_2 a(Class<? extends com.google.android.gms.ads.mediation.b_2> adapterClass, Bundle bundle) {
            this.a.a(adapterClass, bundle);
            // Only AdMobAdapter with "_emulatorLiveAds" true in the bundle also passes the same id
            // to c.
            if (adapterClass.equals(AdMobAdapter.class) && bundle.getBoolean("_emulatorLiveAds")) {
                this.a.c("B3EEABB8EE11C2BE770B684D95219ECB");
            }
            return this;
        }

        public final a_2 a(String value) {
            this.a.a(value);
            return this;
        }

        @Deprecated
        public final a_2 a(Date date) {
            this.a.a(date);
            return this;
        }

        @Deprecated
        public final a_2 a(boolean value) {
            // a(boolean) forwards to b and b(boolean) to a; the pairs are crossed, so keep them
            // apart.
            this.a.b(value);
            return this;
        }

        /**
         * Each call builds a new request from this builder's current state.
         */
        public final c_2 a() {
            return new c_2(this, null);
        }

        public final a_2 b(String value) {
            this.a.b(value);
            return this;
        }

        public final a_2 b(boolean value) {
            this.a.a(value);
            return this;
        }
    }
}
