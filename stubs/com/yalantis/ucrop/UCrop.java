/*
 * Stand-in for uCrop, which is not served here: only the members that ImagePickerActivity calls.
 * UCropActivity does the crop without a screen of its own.
 */
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class UCrop {
    public static final int REQUEST_CROP = 203;
    public static final int RESULT_ERROR = 204;
    public static final String EXTRA_INPUT_URI = "com.yalantis.ucrop.InputUri";
    public static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";
    public static final String EXTRA_ERROR = "com.yalantis.ucrop.Error";
    static final String EXTRA_QUALITY = "com.yalantis.ucrop.Quality";
    static final String EXTRA_ASPECT_X = "com.yalantis.ucrop.AspectX";
    static final String EXTRA_ASPECT_Y = "com.yalantis.ucrop.AspectY";
    static final String EXTRA_MAX_X = "com.yalantis.ucrop.MaxX";
    static final String EXTRA_MAX_Y = "com.yalantis.ucrop.MaxY";

    private final Bundle extras = new Bundle();

    private UCrop(Uri source, Uri destination) {
        extras.putParcelable(EXTRA_INPUT_URI, source);
        extras.putParcelable(EXTRA_OUTPUT_URI, destination);
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withOptions(Options options) {
        extras.putAll(options.options);
        return this;
    }

    public void start(Activity activity) {
        activity.startActivityForResult(new Intent(activity, UCropActivity.class).putExtras(extras), REQUEST_CROP);
    }

    public static class Options {
        final Bundle options = new Bundle();

        public void setCompressionQuality(int quality) {
            options.putInt(EXTRA_QUALITY, quality);
        }

        public void withAspectRatio(float x, float y) {
            options.putFloat(EXTRA_ASPECT_X, x);
            options.putFloat(EXTRA_ASPECT_Y, y);
        }

        public void withMaxResultSize(int width, int height) {
            options.putInt(EXTRA_MAX_X, width);
            options.putInt(EXTRA_MAX_Y, height);
        }

        /** Toolbar colour: this crop has no screen to colour. */
        public void d(int color) {
        }

        /** Status bar colour: this crop has no screen to colour. */
        public void c(int color) {
        }

        /** Active widget colour: this crop has no screen to colour. */
        public void a(int color) {
        }
    }
}
