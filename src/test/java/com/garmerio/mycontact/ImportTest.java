/*
 * Checks importing from the phone book. The two queued phone entries are read and every cursor is
 * closed afterwards. The picker lists both entries, and choosing the first opens the add screen
 * already filled in. Saving stores the number with spaces, brackets and dashes removed.
 */
package com.garmerio.mycontact;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;

public class ImportTest extends AppTestBase {

    @Test
    public void importedPhoneContactOpensFilledAddScreenAndIsSaved() {
        PhoneBook.entries.add(new String[]{"Ayse Kaya", "+1 (555) 010-9999"});
        PhoneBook.entries.add(new String[]{"Bob Lee", "0212 555 01 02"});
        MainActivity main = startMain();
        assertEquals(2, new ContactDatabase(app).getPhoneContacts().size());
        // Each cursor handed out while reading the phone book must be closed once the contacts are
        // read.
        for (Cursor cursor : PhoneBook.cursors) assertEquals(true, cursor.isClosed());

        main.findViewById(R.id.import_contact_btn).performClick();
        Add_Contact picker = startNext(main, Add_Contact.class);
        ListView list = picker.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);

        KayitEkle add = startNext(picker, KayitEkle.class);
        assertEquals("Ayse Kaya", ((EditText) add.findViewById(R.id.nametxt)).getText().toString());
        add.findViewById(R.id.nametxt).performClick();
        // "+1 (555) 010-9999" keeps only the plus sign and the digits, giving +15550109999.
        assertEquals("+15550109999", ((EditText) add.findViewById(R.id.numbertxt)).getText().toString());
        add.findViewById(R.id.btn_Kaydet).performClick();
        assertEquals("+15550109999", ((ContactAdapter) resumeMain().getAdapter()).getContact(0).number);
    }
}
