/*
 * Checks that the onboarding slides open on the first start only. With the onBoardingScreen
 * preferences cleared, the main screen starts the onboarding activity. Its pager has five pages,
 * and the first page shows an image and the device's brand, model and board. A second start opens
 * nothing.
 */
package com.garmerio.mycontact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;

import java.time.Duration;

public class OnboardingTest extends AppTestBase {

    @Test
    public void slidesShowOnFirstStartOnly() {
        app.getSharedPreferences("onBoardingScreen", 0).edit().clear().commit();
        MainActivity main = startMain();
        // The start is posted to the main looper, so the looper is run 20 ms ahead before the test
        // looks for it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        OnboardingActivity onboarding = startNext(main, OnboardingActivity.class);
        ViewPager pager = onboarding.findViewById(R.id.viewPager);
        assertEquals(5, pager.getAdapter().getCount());
        View page = pager.getChildAt(0);
        assertNotNull(((ImageView) page.findViewById(R.id.slider_image)).getDrawable());
        assertEquals(Build.BRAND + " " + Build.MODEL + " " + Build.BOARD, ((TextView) page.findViewById(R.id.slides_text)).getText().toString());

        MainActivity second = startMain();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        assertNull(shadowOf(second).getNextStartedActivity());
    }
}
