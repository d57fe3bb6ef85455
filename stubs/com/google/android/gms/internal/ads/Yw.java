/* Stand-in for the Google Mobile Ads SDK: no network, no ad. */
package com.google.android.gms.internal.ads;

import android.location.Location;
import android.os.Bundle;

import java.util.Date;

/** The state of an ad request builder; nothing is targeted here, so nothing is kept. */
public final class Yw {
    public void a(int gender) {
    }

    public void a(Location location) {
    }

    public void a(Class<?> adapterClass, Bundle extras) {
    }

    public void a(String keyword) {
    }

    public void a(Date birthday) {
    }

    public void a(boolean value) {
    }

    public void b(String testDevice) {
    }

    public void b(boolean value) {
    }

    public void c(String testDevice) {
    }
}
