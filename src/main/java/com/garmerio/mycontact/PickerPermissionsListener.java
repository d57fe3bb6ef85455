/*
 * Dexter calls onPermissionsChecked with the report, and each subclass decides in openSource which
 * activity the picker starts.
 */
package com.garmerio.mycontact;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

/**
 * ImagePickerActivity's permission check: opens the image source once every permission is granted,
 * and ends the picker cancelled otherwise.
 */
abstract class PickerPermissionsListener implements MultiplePermissionsListener {
    /**
     * Used both to start the source activity and to cancel the picker.
     */
    final ImagePickerActivity activity;

    PickerPermissionsListener(ImagePickerActivity imagePickerActivity) {
        this.activity = imagePickerActivity;
    }

    abstract void openSource();

    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
        // Goes straight on with the request, showing no rationale first.
        permissionToken.continuePermissionRequest();
    }

    @Override
    public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
        // One denied permission among several is enough to cancel the picker.
        if (multiplePermissionsReport.areAllPermissionsGranted()) {
            openSource();
        } else {
            this.activity.cancelAndFinish();
        }
    }
}
