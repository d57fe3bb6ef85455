/*
 * Creates a contact from a typed name and number, optionally prefilled from the "name" and
 * "number" extras. onCreate decodes the default drawable into the photo field, so a save without a
 * chosen picture still has a bitmap, while the view shows an add-photo placeholder. The picker
 * screen, under request code 100, or the remove action replace that bitmap. saveContact checks the
 * input, strips the number, halves the bitmap, writes it to a new PNG file, deletes the picker's
 * last camera file, and inserts the contact. When isDuplicate finds a contact with a matching
 * number, it records that contact's id and showDuplicateDialog offers to overwrite it instead.
 */
package com.garmerio.mycontact;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.karumi.dexter.Dexter;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class KayitEkle extends AppCompatActivity {
    private EditText nameEdit, numberEdit;
    /**
     * contactSurname has no input field on this screen; saveContact sets it to a single space on
     * the first save.
     */
    private String contactName, contactSurname, contactNumber;
    CircularImageView photoView;
    private Bitmap photo;
    /**
     * placeholderUri is what the view shows while nothing has been chosen, and defaultPictureUri
     * is the picture saved in that case. Both are android.resource URIs that the content resolver
     * can open.
     */
    Uri photoUri, defaultPictureUri,placeholderUri;
    String photoPath = "";
    private ContactDatabase contactDb;
    private String initialName, initialNumber;
    private int contactId;
    /**
     * Public and static, so every instance shares it. The duplicate dialog's update path sets it
     * to null.
     */
    public static File pendingPhotoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kayit_ekle);
        contactDb = new ContactDatabase(this);
        List<Contact> contactList = new ArrayList<Contact>(contactDb.getAllContacts());
        ListView list = findViewById(R.id.list);
        nameEdit = findViewById(R.id.nametxt);
        Button btnPhoto = findViewById(R.id.btn_TakePicture);
        Button btnAddPhoto = findViewById(R.id.btn_addphoto);
        Button btnKaydet = findViewById(R.id.btn_Kaydet);
        numberEdit = findViewById(R.id.numbertxt);
        ImageView defPC = findViewById(R.id.imgremove);
        photoView = findViewById(R.id.imgWiev3);
        placeholderUri = Uri.parse("android.resource://com.garmerio.mycontact/"+R.drawable.ic_add_photo_circular);
        defaultPictureUri = Uri.parse("android.resource://com.garmerio.mycontact/"+R.drawable.ic_default_photo);

        Intent intent = getIntent();
        initialName = intent.getStringExtra("name");
        initialNumber = intent.getStringExtra("number");
        // Only a non-null number is written into the field, while the name is set even when its
        // extra is missing.
        if (initialNumber != null) {
            numberEdit.setText(initialNumber);
        }
        nameEdit.setText(initialName);

        try {
            photoUri = defaultPictureUri;
            // The resource URI is read through the content resolver like any image, and
            // try-with-resources closes the stream even when decoding fails.
            try (InputStream in = getContentResolver().openInputStream(photoUri)) {
                photo = BitmapFactory.decodeStream(in);
            }
            photoView.setImageBitmap(photo);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Replaces the default bitmap shown just above with the placeholder, while the photo field
        // still holds the decoded default.
        photoView.setImageURI(placeholderUri);
        nameEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);

    }

    private void saveContact() {
        // Storage permission is requested only when it is missing and no rationale is due. It is
        // asked both through ActivityCompat, with request code 3, and through Dexter. Neither
        // request is awaited, so the save below runs at once.
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    3);
            Dexter.withActivity(this).withPermissions(
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            ).withListener(new PermissionsListener(this)).check();
        }
        if (nameEdit.getText().toString().trim().equals("")) {
            Toast.makeText(getApplicationContext(), getString(R.string.entername),
                    Toast.LENGTH_LONG).show();
        } else if (numberEdit.getText().toString().trim().equals("")) {
            Toast.makeText(getApplicationContext(), getString(R.string.enternumber),
                    Toast.LENGTH_LONG).show();
        } else {
            contactName = nameEdit.getText().toString();
            // Keeps digits and '+'. For example, "+90 (555) 123-45" becomes "+9055512345", so the
            // stored number and isDuplicate compare the same form.
            contactNumber = numberEdit.getText().toString().replaceAll("[^0-9+]", "");

            if (contactSurname == null) {
                contactSurname = " ";
            }


                // This block runs on every save, so the default picture, too, is written to a file
                // of its own.
                Bitmap photo = this.photo;
                // The app-specific external Pictures directory, the same one where createOutputUri
                // places camera files.
                File photoFile = getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                int width = photo.getWidth();
                int height = photo.getHeight();
                float scaleWidth = 0.5f;
                float scaleHeight = 0.5f;
                Matrix matrix = new Matrix();
                matrix.postScale(scaleWidth, scaleHeight);
                // Half size on each axis: 1000x1000 becomes 500x500. The field keeps the chosen
                // picture, so saving again after a cancelled dialog does not halve it twice.
                photo = Bitmap.createBitmap(photo, 0, 0, width, height, matrix, false);
                // Each save gets a file of its own, so contacts sharing a name keep their own
                // pictures. The data written is PNG. For PNG, the quality argument 100 is ignored.
                photoPath = new File(photoFile, UUID.randomUUID() + ".jpg").toString();
            deleteFile(ImagePickerActivity.outputUri);

                photoFile.getAbsolutePath();

                try {
                    try (FileOutputStream stream = new FileOutputStream(photoPath)) {
                        photo.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // No file was written, so the contact gets the default picture instead.
                    photoPath = "";
                }

            if(photoPath.equals("")) {
                // Only when the picture could not be written. Otherwise the file is already written
                // at this point, so cancelling the dialog does not remove it.
                if (isDuplicate()) {
                    // Mode 0 tells the dialog to store the default picture URI rather than a file
                    // path.
                    showDuplicateDialog(0);
                    return;
                }
                // The default picture is stored as its resource URI string, so no file backs it.
                contactDb.insertContact(
                        new Contact(
                                contactName,
                                contactSurname,
                                contactNumber,
                                defaultPictureUri.toString()
                        )
                );
            } else {
                if (isDuplicate()) {
                    // Mode 1 tells the dialog to store photoPath, the file written above.
                    showDuplicateDialog(1);
                    return;
                }

                contactDb.insertContact(
                        new Contact(

                                contactName,
                                contactSurname,
                                contactNumber,
                               photoPath
                        )
                );
            }

            // Reached only after an insert, because the duplicate paths return earlier and close
            // the screen from the dialog.
            Toast.makeText(getApplicationContext(), getString(R.string.contactsave), Toast.LENGTH_SHORT).show();
            finish();

        }
    }

    /**
     * Compares the entered number with each stored one after normalizing both. Equal lengths need
     * an exact match; otherwise the longer number must contain the shorter. For example, stored
     * "05551234567" and new "5551234567" match because the longer contains the shorter. The first
     * match ends the loop, and its id goes to contactId for the dialog.
     */
    private boolean isDuplicate() {
        List<Contact> allContacts = contactDb.getAllContacts();
        Contact duplicate = null;

        for (int i = 0; i < allContacts.size(); i++) {
            Contact contact = allContacts.get(i);
            String existingNumber = contact.number;
            String newNumber = contactNumber;

            // Skip if either number is empty
            if (existingNumber.equals("") || newNumber.equals("")) {
                continue;
            }
            String normalizedExisting = normalizeNumber(existingNumber);
            String normalizedNew = normalizeNumber(newNumber);

            if (normalizedExisting.length() == normalizedNew.length()) {
                if (normalizedExisting.equals(normalizedNew)) {
                    duplicate = allContacts.get(i);
                    contactId = duplicate.id;
                    break;
                }
            } else if (normalizedExisting.length() > normalizedNew.length()) {
                if (normalizedExisting.contains(normalizedNew)) {
                    duplicate = allContacts.get(i);
                    contactId = duplicate.id;
                    break;
                }
            } else {
                if (normalizedNew.contains(normalizedExisting)) {
                    duplicate = allContacts.get(i);
                    contactId = duplicate.id;
                    break;
                }
            }
        }
        return duplicate != null;
    }

    /**
     * Cancel only closes the dialog and leaves the screen open for editing. Update overwrites the
     * row whose id is in contactId with the typed name, surname and number plus the picture chosen
     * by mode. It then closes the screen without the save toast.
     */
    private void showDuplicateDialog(final int mode) {
        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        adb.setTitle(R.string.app_name);
        adb.setMessage(R.string.number_used);

        adb.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // do nothing
            }
        });

        adb.setPositiveButton(R.string.update, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mode == 0) {
                    contactDb.updateContact(contactName, contactSurname, contactNumber, contactId,
                            defaultPictureUri.toString());
                } else {
                    contactDb.updateContact(contactName, contactSurname, contactNumber, contactId,
                            photoPath);
                    pendingPhotoFile = null;
                }
                finish();
            }
        });
        adb.show();
    }

    /**
     * This is the same rule saveContact applies to the typed number, so numbers saved from this
     * screen are already in this form.
     */
    private String normalizeNumber(String s) {
            return s.replaceAll("[^0-9+]", "");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_item, menu);


        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Kaydet runs the same save as the button, and Vazgec leaves without saving.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.Kaydet:
                saveContact();
                return true;
            case R.id.Vazgec:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Dispatches clicks by view id. Tapping the picture does the same as the camera button.
     */
    public void buttonClicked(View view) {

        switch (view.getId()) {
            case R.id.nametxt:
                // Each R.array.Code entry must be "code,country" with a comma, or g[1] throws. While
                // the number field is empty, the first part fills it when the second equals the
                // device locale's country.
                Configuration config = getResources().getConfiguration();
                // getCountry gives the region code of the configuration's primary locale, or an
                // empty string when the locale has none.
                Locale mLocale = config.locale;
                String[] countryCode = getResources().getStringArray(R.array.Code);

                if (numberEdit.getText().toString().trim().equals(""))
                    // Fill the number field with the entry matching the device's country
                    for (int i = 0; i < countryCode.length; i++) {
                        String[] g = countryCode[i].split(",");
                        if (g[1].equals(mLocale.getCountry())) {
                            numberEdit.setText(g[0]);
                            break;
                        }
                    }

                    // This break belongs to the case, not to the loop, so it runs whether or not
                    // the field was filled.
                    break;
            case R.id.imgWiev3:
            case R.id.btn_TakePicture:
                takePicture();
                break;
            // A gallery pick with a square crop and no size limit.
            case R.id.btn_addphoto: {
                Intent addPhotoIntent = new Intent(this, ImagePickerActivity.class);
                addPhotoIntent.putExtra("image_picker_option", 1);
                addPhotoIntent.putExtra("lock_aspect_ratio", true);
                addPhotoIntent.putExtra("aspect_ratio_x", 1);
                addPhotoIntent.putExtra("aspect_ratio_Y", 1);

                startActivityForResult(addPhotoIntent, 100);
                break;
            }
            case R.id.btn_Kaydet: {
                saveContact();
                break;

            }
            // Shows the placeholder but loads the default drawable as the pending photo, so the
            // next save writes the default picture to a file of its own.
            case R.id.imgremove:
                photoView.setImageURI(placeholderUri);
                try (InputStream inputstream = getContentResolver().openInputStream(defaultPictureUri)) {
                    this.photo = BitmapFactory.decodeStream(inputstream);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;

        }

    }

    /**
     * A camera capture with a square crop capped at 1000 by 1000. saveContact then halves it to at
     * most 500 by 500.
     */
    private void takePicture() {
        Intent takePicIntent = new Intent(this, ImagePickerActivity.class);
        takePicIntent.putExtra("image_picker_option", 0);
        takePicIntent.putExtra("lock_aspect_ratio", true);
        takePicIntent.putExtra("aspect_ratio_x", 1);
        takePicIntent.putExtra("aspect_ratio_Y", 1);
        takePicIntent.putExtra("set_bitmap_max_width_height", true);
        takePicIntent.putExtra("max_width", 1000);
        takePicIntent.putExtra("max_height", 1000);

        startActivityForResult(takePicIntent, 100);
    }

    /**
     * Only request code 100 is handled. The full-size image at the returned "path" URI replaces
     * the photo field, and a failed load keeps the previous picture.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100) {
            if(resultCode == RESULT_OK){
                Uri uri = data.getParcelableExtra("path");
                try {
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                    photoView.setImageBitmap(bitmap);
                    this.photo = bitmap;
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Offers to open this app's system details page, where permissions can be granted. That screen
     * returns under request code 101, which onActivityResult does not act on.
     */
    final void showPermissionSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.dialog_permission_title));
        builder.setMessage(getString(R.string.dialog_permission_message));
        builder.setPositiveButton(getString(R.string.go_to_settings), (dialog, which) -> {
            dialog.cancel();
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            intent.setData(uri);
            startActivityForResult(intent, 101);
        });
        builder.setNegativeButton(getString(android.R.string.cancel), (dialog, which) -> dialog.cancel());
        builder.show();
    }

    public void deleteFile(Uri uri) {
        try {
            String fileToDel = uri.getPath();
            File first = new File(fileToDel);
            first.delete();
        } catch (Exception e) {
e.printStackTrace();        }
    }
}
