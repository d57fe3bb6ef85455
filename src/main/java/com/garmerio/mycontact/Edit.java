/*
 * Builds a new ContactAdapter from ContactDatabase.getAllContacts on every resume, hands list
 * clicks to EditItemClickListener and the confirmed delete-all to DeleteAllClickListener, and
 * gives both of them this activity. openDetailScreen passes editId and the fields of editKontak to
 * KayitDetay as extras, so both fields must be set before it is called.
 */
package com.garmerio.mycontact;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Lists every saved contact: a tap opens it in KayitDetay, and "delete all" removes them all.
 */
public class Edit extends AppCompatActivity {
    ContactAdapter contactAdapter;
    ContactDatabase contactDatabase;
    /**
     * Null until something sets it; openDetailScreen reads it with no check.
     */
    Contact editKontak;
    int editId;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        contactDatabase = new ContactDatabase(this);
        listView = findViewById(R.id.list);
        listView.setOnItemClickListener(new EditItemClickListener(this));
        findViewById(R.id.deleteAllBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(Edit.this);
                builder.setTitle(R.string.delete_all);
                builder.setMessage(R.string.delete_all_confirm);
                builder.setPositiveButton(R.string.deletebtn, new DeleteAllClickListener(Edit.this));
                // A null listener on cancel only closes the dialog, so nothing is deleted.
                builder.setNegativeButton(R.string.cancel, null);
                builder.show();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume, so changes made in KayitDetay show on return.
        refreshList();
    }

    void refreshList() {
        // The contacts are copied into a new ArrayList, and the adapter is replaced rather than
        // updated.
        contactAdapter = new ContactAdapter(this, new ArrayList<>(contactDatabase.getAllContacts()));
        listView.setAdapter(contactAdapter);
    }

    void openDetailScreen() {
        Intent editIntent = new Intent(this, KayitDetay.class);
        editIntent.putExtra("id", editId);
        editIntent.putExtra("name", editKontak.firstName);
        editIntent.putExtra("surname", editKontak.surname);
        editIntent.putExtra("number", editKontak.number);
        editIntent.putExtra("picture", editKontak.photo);
        startActivity(editIntent);
    }
}
