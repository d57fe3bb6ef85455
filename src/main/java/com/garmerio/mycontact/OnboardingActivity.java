package com.garmerio.mycontact;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

/**
 * Shows the slides once: "firstTime" is stored false, so OnboardingLauncher does not open it again.
 */
public class OnboardingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding);
        ViewPager viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new SlidesAdapter(this));
        getSharedPreferences("onBoardingScreen", MODE_PRIVATE).edit().putBoolean("firstTime", false).apply();
    }
}
