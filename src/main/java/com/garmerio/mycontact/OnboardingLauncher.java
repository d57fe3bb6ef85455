package com.garmerio.mycontact;

import android.content.Intent;

class OnboardingLauncher implements Runnable {
    final MainActivity activity;

    OnboardingLauncher(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void run() {
        // "firstTime" defaults to true, so onboarding opens until false is stored under that key.
        if (this.activity.getSharedPreferences("onBoardingScreen", 0).getBoolean("firstTime", true)) {
            MainActivity mainActivity = this.activity;
            mainActivity.startActivity(new Intent(mainActivity, OnboardingActivity.class));
        }
    }
}
