/*
 * Checks the settings screen. Each panel-size button stores its value in AppPrefs under "panel",
 * shows its preview drawable and sets the icon width of the main list's rows. The hide-names box
 * hides row names and is restored when the screen reopens. A second test lays out the screen and
 * checks that every button fits, with its label on one unshortened line.
 */
package com.garmerio.mycontact;

import static org.junit.Assert.assertEquals;

import android.view.View;
import static org.junit.Assert.assertTrue;

import android.text.Layout;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SettingsTest extends AppTestBase {

    @Test
    public void chosenPanelSizeAndHiddenNamesShapeMainRows() {
        saveContact("Ali", "5551234567", "");
        ListView list = startMain().findViewById(R.id.list);
        Settings_act settings = Robolectric.buildActivity(Settings_act.class).setup().get();
        ImageView preview = settings.findViewById(R.id.panelPreview);
        // Each row holds the button id, the stored value, the preview drawable and the expected
        // icon width in dp; 0 gives 48 dp.
        int[][] choices = {{R.id.panel10, 10, R.drawable.panel_10, 32}, {R.id.panel50, 50, R.drawable.panel_50, 64},
                {R.id.panel75, 75, R.drawable.panel_75, 96}, {R.id.panel100, 100, R.drawable.panel_100, 128},
                {R.id.panel0, 0, R.drawable.panel_0, 48}};
        float density = app.getResources().getDisplayMetrics().density;
        for (int[] choice : choices) {
            settings.findViewById(choice[0]).performClick();
            assertEquals(choice[1], app.getSharedPreferences("AppPrefs", 0).getInt("panel", -1));
            // Drawables are compared by constant state, because each getDrawable call returns a
            // new object.
            assertEquals(settings.getDrawable(choice[2]).getConstantState(), preview.getDrawable().getConstantState());
            // A fresh row view is built each time, so it reflects the newest setting; at 75 the
            // icon is 96 dp, that is 96 times density in pixels.
            View row = list.getAdapter().getView(0, null, list);
            assertEquals(Math.round(choice[3] * density), row.findViewById(R.id.kisiicon).getLayoutParams().width);
            assertEquals(View.VISIBLE, row.findViewById(R.id.kisitxt).getVisibility());
        }

        settings.findViewById(R.id.panel75).performClick();
        ((CheckBox) settings.findViewById(R.id.hideNames)).setChecked(true);
        // Ticking hide names takes effect in the next row built, whose name view is gone.
        assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.kisitxt).getVisibility());
        Settings_act reopened = Robolectric.buildActivity(Settings_act.class).setup().get();
        assertEquals(true, ((CheckBox) reopened.findViewById(R.id.hideNames)).isChecked());
        assertEquals(settings.getDrawable(R.drawable.panel_75).getConstantState(),
                ((ImageView) reopened.findViewById(R.id.panelPreview)).getDrawable().getConstantState());
    }

    @Test
    public void allPanelSizeButtonsFitOnScreenWithFullLabels() {
        Settings_act settings = Robolectric.buildActivity(Settings_act.class).setup().visible().get();
        // The decor view's width is the screen width that every button must fit within.
        int screenWidth = settings.getWindow().getDecorView().getWidth();
        int[] location = new int[2];
        for (int id : new int[]{R.id.panel0, R.id.panel10, R.id.panel50, R.id.panel75, R.id.panel100}) {
            Button button = settings.findViewById(id);
            button.getLocationInWindow(location);
            assertTrue(location[0] >= 0 && location[0] + button.getWidth() <= screenWidth);
            Layout label = button.getLayout();
            // The label must be a single line with nothing ellipsized and no wider than the
            // button's inner width between its paddings.
            assertTrue(label.getLineCount() == 1 && label.getEllipsisCount(0) == 0 && label.getLineWidth(0)
                    <= button.getWidth() - button.getTotalPaddingLeft() - button.getTotalPaddingRight());
        }
    }
}
