/*
 * Stores contacts in an SQLite table named contacts in the database contactsManager, version 1.
 * Each method opens the database through the helper, runs one statement and maps rows to Contact
 * by column position. Reads return an empty list when no rows match. getPhoneContacts reads a
 * separate phone_contacts table; it catches any exception, prints it and returns whatever it had
 * gathered.
 */
package com.garmerio.mycontact;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class ContactDatabase extends SQLiteOpenHelper{
    public ContactDatabase(Context context) {
        super(context, "contactsManager", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order matters because reads use index 0 id, 1 fname, 2 surname, 3 number and 4
        // poto, and poto holds the photo URI as text.
        String TABLE_CONTACTS = "CREATE TABLE contacts(id INTEGER PRIMARY KEY,fname TEXT,surname TEXT,number TEXT,poto BLOB)";
        db.execSQL(TABLE_CONTACTS);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops the table, so all stored contacts are lost.
        db.execSQL("DROP TABLE IF EXISTS contacts");
        String TABLE_CONTACTS = "CREATE TABLE contacts(id INTEGER PRIMARY KEY,fname TEXT,surname TEXT,number TEXT,poto BLOB)";
        db.execSQL(TABLE_CONTACTS);
    }

    public void insertContact(Contact contact) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("fname", contact.firstName);
        values.put("surname", contact.surname);
        values.put("number", contact.number);
        values.put("poto", contact.photo);

        // No id is given, so SQLite assigns the next INTEGER PRIMARY KEY value.
        db.insert("contacts", null, values);

        db.close();
    }

    public List<Contact> getAllContacts() {

        List<Contact> contactList = new ArrayList<Contact>();

        // Rows are sorted by fname with SQLite's default binary collation, so names starting with
        // an uppercase letter come before lowercase ones.
        String selectQuery = "SELECT  * FROM contacts ORDER BY fname";


        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                Contact contact = new Contact();
                // The id is read as text and parsed back to an int.
                contact.id = Integer.parseInt(cursor.getString(0));
                contact.firstName = cursor.getString(1);
                contact.surname = cursor.getString(2);
                contact.number = cursor.getString(3);
                contact.photo = cursor.getString(4);

                contactList.add(contact);

            } while (cursor.moveToNext());
        }
        cursor.close();

        return contactList;
    }

    public List<Contact> getPhoneContacts() {

        List<Contact> contactList = new ArrayList<Contact>();

        String selectQuery = "SELECT  * FROM phone_contacts";


        try {
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);

            if (cursor.moveToFirst()) {
                do {
                    Contact contact = new Contact();
                    // phone_contacts rows carry only id, name and number; surname and photo stay
                    // unset.
                    contact.id = Integer.parseInt(cursor.getString(0));
                    contact.firstName = cursor.getString(1);
                    contact.number = cursor.getString(2);

                    contactList.add(contact);

                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }

        return contactList;
    }

    public int updateContact(String fname, String surname,String number,int id,String uri) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("fname", fname);
        values.put("surname", surname);
        values.put("number", number);
        values.put("poto", uri);



        // Returns the number of rows changed, which is 0 when no row has this id.
        return db.update("contacts", values, "id = ?", new String[]{String.valueOf(id)});
    }
     public void deleteContact(int id){

        SQLiteDatabase db= this.getWritableDatabase();

        // Deleting an id that does not exist removes nothing and raises no error.
        db.delete("contacts","id = ?", new String[]{String.valueOf(id)});
        db.close();

    }
}
