/*
 * Opens with the stored panel size previewed and the hide-names box set from "text". Each panel
 * button gets a SettingsClickListener holding its size, and savePanelSize and updatePanelImage are
 * package-visible for such listeners. Each change is written with apply as soon as it is made, so
 * there is no separate save step.
 */
package com.garmerio.mycontact;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

/**
 * Picks how contact rows look: the panel size ("panel") and whether names are hidden ("text"),
 * both stored in "AppPrefs", where ContactAdapter reads them.
 */
public class Settings_act extends AppCompatActivity {
    SharedPreferences prefs;
    ImageView panelPreview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        prefs = getSharedPreferences("AppPrefs", MODE_PRIVATE);
        panelPreview = findViewById(R.id.panelPreview);
        findViewById(R.id.panel0).setOnClickListener(new SettingsClickListener(this, 0));
        findViewById(R.id.panel10).setOnClickListener(new SettingsClickListener(this, 10));
        findViewById(R.id.panel50).setOnClickListener(new SettingsClickListener(this, 50));
        findViewById(R.id.panel75).setOnClickListener(new SettingsClickListener(this, 75));
        findViewById(R.id.panel100).setOnClickListener(new SettingsClickListener(this, 100));
        // 0 when nothing is stored yet, which previews panel_0.
        updatePanelImage(prefs.getInt("panel", 0));

        CheckBox hideNames = findViewById(R.id.hideNames);
        // Any stored value other than 0 counts as hidden.
        hideNames.setChecked(prefs.getInt("text", 0) != 0);
        hideNames.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // 0 shows the names, 1 hides them.
                prefs.edit().putInt("text", isChecked ? 1 : 0).apply();
            }
        });
    }

    /**
     * Only stores the size; the preview changes only when updatePanelImage is also called.
     */
    void savePanelSize(int size) {
        prefs.edit().putInt("panel", size).apply();
    }

    void updatePanelImage(int size) {
        // Sizes other than 10, 50, 75 and 100, such as 0 or 25, keep panel_0.
        int image = R.drawable.panel_0;
        if (size == 10)
            image = R.drawable.panel_10;
        else if (size == 50)
            image = R.drawable.panel_50;
        else if (size == 75)
            image = R.drawable.panel_75;
        else if (size == 100)
            image = R.drawable.panel_100;
        panelPreview.setImageResource(image);
    }
}
