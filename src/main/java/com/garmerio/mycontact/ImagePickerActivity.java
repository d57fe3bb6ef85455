/*
 * Runs one pick-and-crop round for a caller. onCreate reads crop settings from the launching
 * intent and asks Dexter for camera and storage permission. It hands this activity to a camera
 * listener when "image_picker_option" is 0 and to a gallery listener otherwise. onActivityResult
 * takes results under request codes 1 and 0 and sends the image to startCrop, which launches uCrop
 * with its output in the cache directory. The cropped image's URI then goes back as the "path"
 * extra with RESULT_OK, while other results handled there end with RESULT_CANCELED through
 * cancelAndFinish. The static cameraFileName must hold the capture's name before a code 0 result
 * arrives.
 */
package com.garmerio.mycontact;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.karumi.dexter.Dexter;
import com.yalantis.ucrop.UCrop;

import java.io.File;

public class ImagePickerActivity extends AppCompatActivity {
    private static final String TAG = ImagePickerActivity.class.getSimpleName();

    public static Uri outputUri;
    public static String cameraFileName;

    private boolean lockAspectRatio = false;
    private boolean useMaxSize = false;
    private int aspectRatioX = 16;
    private int aspectRatioY = 9;
    private int maxWidth = 1000;
    private int maxHeight = 1000;
    private int compressionQuality = 80;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_picker);



        Intent intent = getIntent();
        if (intent == null) {
            Toast.makeText(getApplicationContext(), getString(R.string.toast_image_intent_null), Toast.LENGTH_LONG).show();
            return;
        } else {
            aspectRatioX = intent.getIntExtra("aspect_ratio_x", aspectRatioX);
            // Keys must match the callers' keys exactly, including the capital Y here; an
            // unmatched key leaves the default value.
            aspectRatioY = intent.getIntExtra("aspect_ratio_Y", aspectRatioY);
            compressionQuality = intent.getIntExtra("compression_quality", compressionQuality);
            lockAspectRatio = intent.getBooleanExtra("lock_aspect_ratio", false);
            useMaxSize = intent.getBooleanExtra("set_bitmap_max_width_height", false);
            maxWidth = intent.getIntExtra("max_width", maxWidth);
            maxHeight = intent.getIntExtra("max_height", maxHeight);

            // A missing option reads as -1 and takes the gallery branch, just like 1.
            int imageOption = intent.getIntExtra("image_picker_option", -1);
            if (imageOption == 0) {
                Dexter.withActivity(this).withPermissions(
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                ).withListener(new CameraPermissionListener(this)).check();
            } else {
                Dexter.withActivity(this).withPermissions(
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                ).withListener(new GalleryPermissionListener(this)).check();

            }
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case UCrop.REQUEST_CROP:
                if (resultCode == RESULT_OK) {
                    if (data == null) {
                        cancelAndFinish();
                        return;
                    }
                    // Passed on unchanged under "path", the key that KayitDetay and KayitEkle
                    // read.
                    Uri uri = data.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
                    Intent intent = new Intent();
                    intent.putExtra("path", uri);
                    setResult(RESULT_OK, intent);
                    finish();
                    return;
                }
                // A failed crop comes back with this request code and RESULT_ERROR.
                if (resultCode != UCrop.RESULT_ERROR) break;

            case UCrop.RESULT_ERROR:
                // Reached by falling through from the crop case when uCrop reports an error. After
                // logging, the method cancels below.
                final Throwable cropError = (Throwable) data.getSerializableExtra(UCrop.EXTRA_ERROR);
                Log.e(TAG, "Crop error: " + cropError);
                break;

            // gallery
            case 1:
                if(resultCode == RESULT_OK) {
                    Uri uri = data.getData();
                    startCrop(uri);
                    return;
                }
                break;

            // camera
            case 0:
                if(resultCode == RESULT_OK) {
                    // The captured image is located again from the static cameraFileName, so that
                    // field must already hold the capture's name.
                    Uri uri = createOutputUri(cameraFileName);
                    startCrop(uri);
                    return;
                }
                break;
        }

        cancelAndFinish();
    }

    private void startCrop(Uri uri) {
        File destinationPath = getCacheDir();
        Cursor cursor = getContentResolver().query(uri,null,null,null,null);
        int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME);
        cursor.moveToFirst();
        // getName keeps only the last path segment, so "a/b.jpg" becomes "b.jpg" and the output
        // stays directly in the cache directory.
        final String fileName = new File(String.valueOf(cursor.getString(columnIndex))).getName();
        cursor.close();
        // Empty, "." and ".." would not name a file inside that directory, so the round ends here
        // instead.
        if (fileName.isEmpty() || fileName.equals(".") || fileName.equals("..")) {
            cancelAndFinish();
            return;
        }
        Uri destinationUri = Uri.fromFile(new File(destinationPath, fileName));

        UCrop.Options options = new UCrop.Options();
        options.setCompressionQuality(compressionQuality);
        options.setToolbarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        options.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        options.setActiveWidgetColor(ContextCompat.getColor(this, R.color.colorPrimary));
        if (lockAspectRatio)
            options.withAspectRatio(aspectRatioX, aspectRatioY);
        if (useMaxSize)
            options.withMaxResultSize(maxWidth, maxHeight);

        UCrop.of(uri, destinationUri)
                .withOptions(options)
                .start(ImagePickerActivity.this);
    }

    void cancelAndFinish() {
        Intent intent = new Intent();
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    /**
     * Creates the app's external Pictures directory if needed, records the file URI in outputUri
     * and returns the FileProvider content URI for the same file.
     */
    Uri createOutputUri(String fileName) {
        final File destFile = new File(String.valueOf(
                getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        ));
        if (!destFile.exists())
            destFile.mkdirs();

        File destinationFile = new File(destFile, fileName);
        outputUri = Uri.fromFile(destinationFile);

        // The authority must match the FileProvider declared in the manifest, or getUriForFile
        // throws IllegalArgumentException.
        return FileProvider.getUriForFile(this, "com.garmerio.mycontact.fileprovider", destinationFile);
    }
}
