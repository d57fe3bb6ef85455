/*
 * Runs the photo path end to end: a camera or gallery image goes through the image picker and a
 * uCrop crop, then back to the add or detail screen. Saving keeps a square picture at half the
 * cropped size in the app's pictures folder. Each ImageSource lambda plays the outside app,
 * writing or pointing to a PNG of a chosen size. The MediaStore shadow makes the crop work on that
 * real size.
 */
package com.garmerio.mycontact;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.ImageView;

import com.yalantis.ucrop.UCropActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

// uCrop loads a picture no larger than the screen's diagonal, so the screen is a phone's (1440x2560).
@Config(shadows = PhotoTest.DecodingMediaStore.class, qualifiers = "w360dp-h640dp-xxxhdpi")
public class PhotoTest extends AppTestBase {

    /** Robolectric's MediaStore answers every getBitmap with a 100x100 stand-in: decode the image for real. */
    @Implements(MediaStore.Images.Media.class)
    public static class DecodingMediaStore {
        /**
         * Opens the uri through the resolver and decodes the stream, which is closed afterwards;
         * BitmapFactory gives null if the data is not an image.
         */
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    /**
     * Runs before each test, so FileProvider uris are built against the current test's folders.
     */
    @Before
    public void forgetFileProviderRoots() {
        // FileProvider keeps its roots in a static cache, while each test has other storage folders.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    /** The camera or gallery app: answers the picker's request with its result intent. */
    interface ImageSource {
        /**
         * Receives the intent the picker started and returns the intent to send back, or null when
         * the result carries no data, as with the camera.
         */
        Intent answer(Intent request) throws IOException;
    }

    /**
     * Fills a width-by-height bitmap with one opaque colour, writes it to uri as a PNG and returns
     * uri so it can go straight into an intent.
     */
    private Uri writeImage(Uri uri, int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF2E7D32);
        try (OutputStream out = app.getContentResolver().openOutputStream(uri)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return uri;
    }

    /** Presses caller's photo button and runs the picker and the crop to the end, the image coming from source. */
    private static void pick(Activity caller, int button, ImageSource source) throws IOException {
        caller.findViewById(button).performClick();
        ImagePickerActivity picker = startNext(caller, ImagePickerActivity.class);
        // The picker's outgoing request is answered with RESULT_OK and the source's intent, as if
        // the chosen app had returned.
        ShadowActivity.IntentForResult request = shadowOf(picker).getNextStartedActivityForResult();
        shadowOf(picker).receiveResult(request.intent, Activity.RESULT_OK, source.answer(request.intent));
        idle();
        // Once that result is handled, the picker starts the crop screen, and the crop menu item
        // performs the crop.
        UCropActivity crop = startNext(picker, UCropActivity.class);
        crop.onOptionsItemSelected(new RoboMenuItem(com.yalantis.ucrop.R.id.menu_crop));
        idle();
        // Results travel back in reverse order: from the crop to the picker, then from the picker
        // to the caller.
        returnResult(picker, crop);
        returnResult(caller, picker);
    }

    /**
     * Names a file in the app's external pictures folder, where saved photos are expected to land.
     */
    private File picture(String name) {
        return new File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), name);
    }

    /**
     * Reads only the image bounds, so the file is never fully decoded.
     */
    private static void assertImageSize(int size, String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        assertEquals(size + "x" + size, bounds.outWidth + "x" + bounds.outHeight);
    }

    @Test
    public void cameraPictureIsCroppedSquareCappedAndSavedAtHalfSize() throws IOException {
        KayitEkle add = Robolectric.buildActivity(KayitEkle.class).setup().get();
        // The camera writes a 2000x1500 image to the output uri it was handed and returns no data.
        pick(add, R.id.btn_TakePicture, camera -> {
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
            writeImage(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), 2000, 1500);
            return null;
        });
        Bitmap shown = ((BitmapDrawable) ((ImageView) add.findViewById(R.id.imgWiev3)).getDrawable()).getBitmap();
        // The crop is square on the short side and capped at 1000, so 2000x1500 is shown at
        // 1000x1000.
        assertEquals("1000x1000", shown.getWidth() + "x" + shown.getHeight());

        save(add, "Ali", "5551234");
        String photo = photoOf(1);
        assertEquals(picture("").getPath(), new File(photo).getParent());
        // Saving halves it to 500x500 in the pictures folder.
        assertImageSize(500, photo);

        // Another Ali, with the default picture (96x96), gets a file of its own.
        save(Robolectric.buildActivity(KayitEkle.class).setup().get(), "Ali", "5559876");
        // Two contacts with the same name keep separate files, so the first 500x500 photo is
        // untouched.
        assertImageSize(48, photoOf(2));
        assertImageSize(500, photo);
    }

    /**
     * Looks up a contact's photo path by id, or null if no contact has that id.
     */
    private String photoOf(int id) {
        for (Contact contact : new ContactDatabase(app).getAllContacts()) if (contact.id == id) return contact.photo;
        return null;
    }

    @Test
    public void galleryPictureReplacesStoredPhotoAndRemoveRestoresDefault() throws IOException {
        // Both contacts share the name Ali and the picture path old.png.
        saveContact("Ali", "5551234", "old.png");
        saveContact("Ali", "5559876", "old.png");
        Intent open = new Intent(app, KayitDetay.class).putExtra("id", 1).putExtra("name", "Ali").putExtra("picture", "old.png");
        KayitDetay detail = Robolectric.buildActivity(KayitDetay.class, open).setup().get();
        pick(detail, R.id.btn_addphoto2, gallery -> {
            assertEquals(Intent.ACTION_PICK, gallery.getAction());
            Uri image = FileProvider.getUriForFile(app, "com.garmerio.mycontact.fileprovider", picture("beach.png"));
            // The gallery returns a 600x900 image; the square crop is 600x600, and the stored
            // photo is 300x300.
            return new Intent().setData(writeImage(image, 600, 900));
        });
        detail.findViewById(R.id.btnupdate).performClick();
        String photo = photoOf(1);
        assertEquals(picture("").getPath(), new File(photo).getParent());
        assertImageSize(300, photo);

        // The other Ali's picture is a file of its own: removing and then deleting it leaves this one.
        KayitDetay other = Robolectric.buildActivity(KayitDetay.class, open.putExtra("id", 2)).setup().get();
        // Removing the picture and updating stores the default image, halved to 48.
        other.findViewById(R.id.imgremove).performClick();
        other.findViewById(R.id.btnupdate).performClick();
        String otherPhoto = photoOf(2);
        assertImageSize(48, otherPhoto);
        // Deleting with that path in the intent removes its file, while contact 1's photo stays.
        KayitDetay again = Robolectric.buildActivity(KayitDetay.class, open.putExtra("picture", otherPhoto)).setup().get();
        again.findViewById(R.id.btndelete).performClick();
        assertEquals(false, new File(otherPhoto).exists());
        assertImageSize(300, photo);
    }

    @Test
    public void refusedPermissionsCancelThePicker() {
        // With the camera permission refused and the request denied, the picker finishes with a
        // cancelled result.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        KayitEkle add = Robolectric.buildActivity(KayitEkle.class).setup().get();
        add.findViewById(R.id.btn_addphoto).performClick();
        ImagePickerActivity picker = startNext(add, ImagePickerActivity.class);
        denyInDexter(picker);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
        assertEquals(true, picker.isFinishing());
    }
}
