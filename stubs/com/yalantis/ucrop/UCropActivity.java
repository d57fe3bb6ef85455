/*
 * Stand-in for uCrop's crop screen: crops the source centred to the aspect ratio, scales it down to
 * the maximum size and writes it as JPEG to the destination, with no screen of its own.
 */
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri destination = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        try {
            Bitmap bitmap;
            try (InputStream in = getContentResolver().openInputStream(intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI))) {
                bitmap = BitmapFactory.decodeStream(in);
            }
            if (bitmap == null) {
                throw new IOException("Cannot decode the source image");
            }
            float aspectX = intent.getFloatExtra(UCrop.EXTRA_ASPECT_X, 0);
            float aspectY = intent.getFloatExtra(UCrop.EXTRA_ASPECT_Y, 0);
            if (aspectX > 0 && aspectY > 0) {
                int width = bitmap.getWidth();
                int height = Math.round(width * aspectY / aspectX);
                if (height > bitmap.getHeight()) {
                    height = bitmap.getHeight();
                    width = Math.round(height * aspectX / aspectY);
                }
                bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2, width, height);
            }
            int maxX = intent.getIntExtra(UCrop.EXTRA_MAX_X, 0);
            int maxY = intent.getIntExtra(UCrop.EXTRA_MAX_Y, 0);
            float scale = Math.min((float) maxX / bitmap.getWidth(), (float) maxY / bitmap.getHeight());
            if (maxX > 0 && maxY > 0 && scale < 1) {
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
            }
            try (OutputStream out = getContentResolver().openOutputStream(destination)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, intent.getIntExtra(UCrop.EXTRA_QUALITY, 90), out);
            }
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, destination));
        } catch (IOException | RuntimeException e) {
            setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, e));
        }
        finish();
    }
}
