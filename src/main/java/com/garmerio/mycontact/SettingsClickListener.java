/*
 * Click handler bound to one panel size: it saves that size through the settings activity, then
 * updates the preview image for the same size.
 */
package com.garmerio.mycontact;

import android.view.View;

class SettingsClickListener implements View.OnClickListener {
    final int size;
    final Settings_act activity;

    SettingsClickListener(Settings_act activity, int size) {
        this.activity = activity;
        this.size = size;
    }

    @Override
    public void onClick(View view) {
        this.activity.savePanelSize(this.size);
        this.activity.updatePanelImage(this.size);
    }
}
