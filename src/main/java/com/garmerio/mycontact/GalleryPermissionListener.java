/*
 * Starts the system image picker over external storage once PickerPermissionsListener finds every
 * permission granted; CameraPermissionListener does the same for the camera with request code 0.
 */
package com.garmerio.mycontact;

import android.content.Intent;
import android.provider.MediaStore;

class GalleryPermissionListener extends PickerPermissionsListener {

    GalleryPermissionListener(ImagePickerActivity imagePickerActivity) {
        super(imagePickerActivity);
    }

    @Override
    void openSource() {
        // The result (request code 1) carries the picked image's Uri.
        Intent pickPhoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        this.activity.startActivityForResult(pickPhoto, 1);
    }
}
