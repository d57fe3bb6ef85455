/*
 * Builds ad requests. Each Builder method forwards its argument to the Yw held in a and returns
 * the builder for chaining. build passes that Yw to a new Xw, which the request keeps and returns
 * from a().
 */
package com.google.android.gms.ads;

import android.location.Location;
import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.mediation.MediationAdapter;
import com.google.android.gms.internal.ads.Xw;
import com.google.android.gms.internal.ads.Yw;

import java.util.Date;

public final class AdRequest {
    private final Xw a;

    private AdRequest(Builder builder) {
        this.a = new Xw(builder.a);
    }

    public final Xw a() {
        return this.a;
    }

    public static final class Builder {
        private final Yw a = new Yw();

        public Builder() {
            // Every builder passes this id on, as addTestDevice does.
            this.a.b("B3EEABB8EE11C2BE770B684D95219ECB");
        }

        @Deprecated
        public final Builder setGender(int gender) {
            this.a.a(gender);
            return this;
        }

        public final Builder setLocation(Location location) {
            this.a.a(location);
            return this;
        }

        public final Builder addNetworkExtrasBundle(Class<? extends MediationAdapter> adapterClass, Bundle bundle) {
            this.a.a(adapterClass, bundle);
            // The id is forwarded to c only for the AdMobAdapter class with the _emulatorLiveAds
            // flag set; other bundles are only forwarded.
            if (adapterClass.equals(AdMobAdapter.class) && bundle.getBoolean("_emulatorLiveAds")) {
                this.a.c("B3EEABB8EE11C2BE770B684D95219ECB");
            }
            return this;
        }

        public final Builder a(String value) {
            this.a.a(value);
            return this;
        }

        @Deprecated
        public final Builder setBirthday(Date date) {
            this.a.a(date);
            return this;
        }

        /**
         * This a(boolean) calls b(boolean) on the field, while the builder's b(boolean) calls
         * a(boolean), so the names are crossed.
         */
        @Deprecated
        public final Builder a(boolean value) {
            this.a.b(value);
            return this;
        }

        public final AdRequest build() {
            return new AdRequest(this);
        }

        /**
         * Uses the same call as the constructor, so ids added here join the one every builder has
         * already passed on.
         */
        public final Builder addTestDevice(String value) {
            this.a.b(value);
            return this;
        }

        public final Builder b(boolean value) {
            this.a.a(value);
            return this;
        }
    }
}
