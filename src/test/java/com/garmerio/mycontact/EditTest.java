/*
 * Checks the edit screen reached from the main menu. After the contacts with ids 1 and 3 are
 * deleted, it lists the two that remain, and a tap opens the right one in the detail screen.
 * Delete-all then empties both the database and the main list.
 */
package com.garmerio.mycontact;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;

public class EditTest extends AppTestBase {

    @Test
    public void editListsOpensAndDeletesAllDespiteIdGaps() {
        // Four contacts are saved in order, each number ending in the name's length, so Deniz gets
        // 5550005.
        for (String name : new String[]{"Ali", "Bora", "Cem", "Deniz"}) saveContact(name, "555000" + name.length(), "");
        ContactDatabase db = new ContactDatabase(app);
        db.deleteContact(1);
        db.deleteContact(3);
        MainActivity main = startMain();

        main.onOptionsItemSelected(new RoboMenuItem(R.id.edit));
        Edit edit = startNext(main, Edit.class);
        ListView list = edit.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        // Position 1 is the second remaining row, Deniz, because Ali (id 1) and Cem (id 3) were
        // deleted.
        list.performItemClick(null, 1, 1);
        KayitDetay detail = startNext(edit, KayitDetay.class);
        assertEquals("Deniz", ((EditText) detail.findViewById(R.id.nametxt2)).getText().toString());
        assertEquals("5550005", ((EditText) detail.findViewById(R.id.numbertxt2)).getText().toString());

        edit.findViewById(R.id.deleteAllBtn).performClick();
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, db.getAllContacts().size());
        assertEquals(0, resumeMain().getAdapter().getCount());
        // With no contacts left, the main screen shows its empty-state view again.
        assertEquals(View.VISIBLE, main.findViewById(R.id.mainwiew).getVisibility());
    }
}
