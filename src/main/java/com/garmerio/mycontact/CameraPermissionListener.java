package com.garmerio.mycontact;

import android.content.Intent;
import android.provider.MediaStore;

class CameraPermissionListener extends PickerPermissionsListener {

    CameraPermissionListener(ImagePickerActivity imagePickerActivity) {
        super(imagePickerActivity);
    }

    @Override
    void openSource() {
        // The camera app writes the picture to this file; the result (request code 0) reads it back.
        ImagePickerActivity.cameraFileName = System.currentTimeMillis() + ".jpg";
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, this.activity.createOutputUri(ImagePickerActivity.cameraFileName));
        this.activity.startActivityForResult(takePictureIntent, 0);
    }
}
