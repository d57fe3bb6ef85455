/*
 * Dexter callback for the KayitEkle screen. When a rationale would be shown, it continues the
 * request straight away without explaining anything. Once results arrive, it opens the settings
 * dialog only if some permission was permanently denied; granted or ordinarily denied permissions
 * lead to no action here.
 */
package com.garmerio.mycontact;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

class PermissionsListener implements MultiplePermissionsListener {
    final KayitEkle kayitEkle;

    PermissionsListener(KayitEkle kayitEkle) {
        this.kayitEkle = kayitEkle;
    }

    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
        permissionToken.continuePermissionRequest();
    }

    @Override
    public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
        multiplePermissionsReport.areAllPermissionsGranted();
        if (multiplePermissionsReport.isAnyPermissionPermanentlyDenied()) {
            this.kayitEkle.showPermissionSettingsDialog();
        }
    }
}
