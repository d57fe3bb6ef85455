/*
 * Edits one stored contact. onCreate fills the fields from the launching intent's extras and wires
 * the update and delete buttons, while buttonClicked handles the other clicks by view id. A new
 * picture comes from ImagePickerActivity under request code 100, or from the default drawable on
 * remove, and waits in the bitmap field. updateContact checks the input, halves a pending bitmap,
 * writes it to a new PNG file and stores the row through ContactDatabase. Delete removes the row
 * first and then the picture file.
 */
package com.garmerio.mycontact;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

public class KayitDetay extends AppCompatActivity {
    private EditText nameEdit, surnameEdit, numberEdit;
    private Button btnUpdate, btnDelete;
    ImageView pictureView;
    Bitmap bitmap;
    private String name, surname, number, picturePath;
    private ContactDatabase contactDb;
    /**
     * defaultPictureUri points at the default-photo drawable through an android.resource URI,
     * which the content resolver can open like any other image.
     */
    Uri tempUri,defaultPictureUri;
    File pictureFile;
    String pictureFilePath = "";
    int contactId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView defPC = findViewById(R.id.imgremove);
        setContentView(R.layout.activity_kayit_detay);

        nameEdit = findViewById(R.id.nametxt2);
        numberEdit = findViewById(R.id.numbertxt2);
        btnUpdate = findViewById(R.id.btnupdate);
        btnDelete = findViewById(R.id.btndelete);
        pictureView = findViewById(R.id.imgWievedit);
        Button btnc2 = findViewById(R.id.btn_takepicture2);
        Button btnAddPhoto2 = findViewById(R.id.btn_addphoto2);
        defaultPictureUri = Uri.parse("android.resource://com.garmerio.mycontact/"+R.drawable.ic_default_photo);
        contactDb = new ContactDatabase(this);

        // The launcher must put an Integer under "id"; the cast unboxes it, so a missing id or
        // missing extras throws here.
        contactId = (int) getIntent().getExtras().get("id");
        name = (String) getIntent().getExtras().get("name");
        // String.valueOf turns a missing extra into the text "null" rather than a null reference.
        surname = String.valueOf(getIntent().getExtras().get("surname"));
        number = String.valueOf(getIntent().getExtras().get("number"));
        picturePath = String.valueOf(getIntent().getExtras().get("picture"));
        nameEdit.setText(String.valueOf(name));
        numberEdit.setText(number);
        // picturePath may be a plain file path or a resource URI string; Uri.parse accepts both
        // forms for setImageURI.
        pictureView.setImageURI(Uri.parse(picturePath));
        if (surname == null) {
            surnameEdit.setText("");
        }
        if (number == null) {
            numberEdit.setText("");
        }
btnDelete.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
        // The row goes first. The picture file is then deleted through the path part of
        // picturePath, and File.delete just returns false when nothing is there.
        contactDb.deleteContact(contactId);
        tempUri = Uri.parse(picturePath);
        pictureFile = new File(tempUri.getPath());
        pictureFile.delete();
        Toast.makeText(getApplicationContext(), name + " " + getString(R.string.delete), Toast.LENGTH_SHORT).show();
        finish();
    }
});
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateContact(contactId);
            }
        });
    }


    /**
     * Name and number are both required after trimming. Each missing one shows its own toast and
     * leaves the screen open.
     */
    private void updateContact(int id) {
        String updateNameSurname = nameEdit.getText().toString();

        String updateNumber = numberEdit.getText().toString();
        if (nameEdit.getText().toString().trim().equals("")) {
            Toast.makeText(getApplicationContext(), getString(R.string.entername),
                    Toast.LENGTH_LONG).show();
        } else if (numberEdit.getText().toString().trim().equals("")) {
            Toast.makeText(getApplicationContext(), getString(R.string.enternumber),
                    Toast.LENGTH_LONG).show();
        } else {
            // A non-null bitmap means that, since the screen opened, either a new picture was
            // picked or the remove action ran.
            if (bitmap != null) {
                Bitmap photo = bitmap;
                File photoFile = getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                int width = photo.getWidth();
                int height = photo.getHeight();
                float scaleWidth = 0.5f;
                float scaleHeight = 0.5f;
                Matrix matrix = new Matrix();
                matrix.postScale(scaleWidth, scaleHeight);
                // Half size on each axis: for example, 1000 by 1000 becomes 500 by 500.
                bitmap = Bitmap.createBitmap(photo, 0, 0, width, height, matrix, false);
                // Each new picture gets a file of its own, so contacts sharing a name never share
                // one. The data is PNG despite the ".jpg" ending.
                pictureFilePath = new File(photoFile, UUID.randomUUID() + ".jpg").toString();
                photoFile.getAbsolutePath();
            }

            // Without a new picture, pictureFilePath is still empty and opening it fails with an
            // IOException. The catch then leaves the path empty, so the old picture is kept.
            try {
                try (FileOutputStream stream = new FileOutputStream(pictureFilePath)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                }
            } catch (IOException e) {
                e.printStackTrace();
                pictureFilePath = "";
            }
            // The whole name field goes into the name column and the surname column is cleared.
            // The picture is the new file when one was written, and otherwise the existing
            // picturePath.
            contactDb.updateContact(updateNameSurname, "", updateNumber, id,
                    pictureFilePath.equals("") ? picturePath : pictureFilePath);
            Toast.makeText(getApplicationContext(), getString(R.string.updatesuccess), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the picker's request code 100 is handled. The full-size image at the returned
        // "path" URI becomes the pending bitmap, and a failed load leaves the previous one in
        // place.
        if (requestCode == 100) {
            if(resultCode == RESULT_OK){
                Uri uri = data.getParcelableExtra("path");
                try {
                    Bitmap photo = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                    pictureView.setImageBitmap(photo);
                    bitmap = photo;
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        getMenuInflater().inflate(R.menu.menu_item, menu);


        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected( MenuItem item){
        switch (item.getItemId()){
            case R.id.Kaydet:
                updateContact(contactId);
                return true;
            // Vazgec closes the screen without saving, and the call then still goes on to the
            // superclass handler.
            case R.id.Vazgec:
                finish();
        }return super.onOptionsItemSelected(item);
    }
    /**
     * Both picker buttons launch ImagePickerActivity with a square crop, and both use request code
     * 100. Only the camera request adds the 1000 by 1000 size limit.
     */
    @SuppressLint("NonConstantResourceId")
    public void buttonClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_addphoto2: {
                Intent addPhotoIntent = new Intent(this, ImagePickerActivity.class);
                addPhotoIntent.putExtra("image_picker_option", 1);
                addPhotoIntent.putExtra("lock_aspect_ratio", true);
                addPhotoIntent.putExtra("aspect_ratio_x", 1);
                addPhotoIntent.putExtra("aspect_ratio_Y", 1);
                startActivityForResult(addPhotoIntent, 100);

                break;
            }
            case R.id.btn_takepicture2: {
                Intent takePicIntent = new Intent(this, ImagePickerActivity.class);
                takePicIntent.putExtra("image_picker_option", 0);
                takePicIntent.putExtra("lock_aspect_ratio", true);
                takePicIntent.putExtra("aspect_ratio_x", 1);
                takePicIntent.putExtra("aspect_ratio_Y", 1);
                takePicIntent.putExtra("set_bitmap_max_width_height", true);
                takePicIntent.putExtra("max_width", 1000);
                takePicIntent.putExtra("max_height", 1000);
                startActivityForResult(takePicIntent, 100);

                break;
            }
            case R.id.btnupdate:
                updateContact(contactId);
                break;
            // Loads the default drawable as the pending bitmap, so the next update writes it to a
            // file of its own.
            case R.id.imgremove: {
                pictureView.setImageURI(defaultPictureUri);
                try (InputStream inputstream = getContentResolver().openInputStream(defaultPictureUri)) {
                    bitmap = BitmapFactory.decodeStream(inputstream);
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }
    }
}
