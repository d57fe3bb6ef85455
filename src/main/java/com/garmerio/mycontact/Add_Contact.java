/*
 * Reads the phone contacts from ContactDatabase, shows each as a two-line row of name then number,
 * and on a tap starts KayitEkle with that contact's name and number as the "name" and "number"
 * extras. The rows are built in the same order as phoneContacts, so a tapped position indexes both
 * lists.
 */
package com.garmerio.mycontact;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the phone's contacts as ContactSyncTask copied them; a tap opens KayitEkle filled with
 * that contact's name and number.
 */
public class Add_Contact extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_contact);
        // Final so the click listener below can read it; the listener looks up the same list the
        // rows came from.
        final List<Contact> phoneContacts = new ContactDatabase(this).getPhoneContacts();
        List<String> rows = new ArrayList<>();
        for (Contact contact : phoneContacts) {
            rows.add(contact.firstName + "\n" + contact.number);
        }
        ListView list = findViewById(R.id.list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(Add_Contact.this, KayitEkle.class);
                intent.putExtra("name", phoneContacts.get(position).firstName);
                intent.putExtra("number", phoneContacts.get(position).number);
                startActivity(intent);
            }
        });
    }
}
