/*
 * Starts OnboardingActivity when the firstTime flag in the onBoardingScreen preferences is true or
 * not yet stored; the flag itself is left unchanged here.
 */
package com.garmerio.mycontact;

import android.content.Context;
import android.content.Intent;

class OnboardingLauncher implements Runnable {
    final MainActivity activity;

    OnboardingLauncher(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void run() {
        if (this.activity.getSharedPreferences("onBoardingScreen", Context.MODE_PRIVATE).getBoolean("firstTime", true)) {
            this.activity.startActivity(new Intent(this.activity, OnboardingActivity.class));
        }
    }
}
