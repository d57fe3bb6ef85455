/*
 * Before each test, grants the four permissions, marks onboarding as seen, makes AsyncTasks run
 * inline, drops Dexter's cached instance, empties PhoneBook and registers it as the contacts
 * provider, so every test starts from the same state. The static helpers then act as the system
 * would: startNext builds the activity a caller last started, returnResult hands back a started
 * activity's result, and denyInDexter refuses a Dexter request. Each of them idles the main
 * looper, so posted work has run before the test checks anything. PhoneBook's lists are static, so
 * setUpApp must clear them.
 */
package com.garmerio.mycontact;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.DexterActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Shared set-up: the permissions granted, onboarding seen, and the phone's address book played by PhoneBook. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestBase {
    static final String[] PERMISSIONS = {Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE,
            Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    Application app;

    @Before
    public void setUpApp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(PERMISSIONS);
        // commit writes at once, so the activity started next already reads firstTime as false.
        app.getSharedPreferences("onBoardingScreen", 0).edit().putBoolean("firstTime", false).commit();
        // Runs each AsyncTask on the calling thread, so its result is in place when execute
        // returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Dexter keeps a static instance; clearing it makes each test's permission check start
        // anew instead of reusing one from an earlier test.
        ReflectionHelpers.setStaticField(Dexter.class, "instance", null);
        PhoneBook.entries.clear();
        PhoneBook.cursors.clear();
        // Queries for ContactsContract.AUTHORITY, such as the Contacts URI, now reach PhoneBook.
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    ActivityController<MainActivity> mainController;

    MainActivity startMain() {
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return mainController.get();
    }

    /** Back on the main screen after another screen closed. */
    ListView resumeMain() {
        // Pausing and resuming makes whatever MainActivity does in onResume run again.
        mainController.pause().resume();
        return mainController.get().findViewById(R.id.list);
    }

    /** Starts, as the system would, the activity that caller started last, and checks its class. */
    static <T extends Activity> T startNext(Activity caller, Class<T> type) {
        // Each call takes the next intent off the queue, so a second call returns the activity
        // started after it.
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Hands the result that started set back to caller. */
    static void returnResult(Activity caller, Activity started) {
        ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
        // Passes on whatever result code and intent started has set.
        shadowOf(caller).receiveResult(request.intent, shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
        idle();
    }

    /** Denies, in Dexter's screen, every permission that activity's Dexter check asked for. */
    static void denyInDexter(Activity activity) {
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(dexter).getLastRequestedPermission();
        // -1 is PackageManager.PERMISSION_DENIED, set for each permission asked.
        int[] denied = new int[request.requestedPermissions.length];
        Arrays.fill(denied, -1);
        dexter.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        idle();
    }

    /** Presses a button (DialogInterface.BUTTON_*) of the dialog shown last. */
    static void pressDialogButton(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        idle();
    }

    /** Fills in the add screen and presses save. */
    static void save(KayitEkle add, String name, String number) {
        ((EditText) add.findViewById(R.id.nametxt)).setText(name);
        ((EditText) add.findViewById(R.id.numbertxt)).setText(number);
        add.findViewById(R.id.btn_Kaydet).performClick();
    }

    static void saveContact(String name, String number, String photo) {
        // The surname is a single space.
        new ContactDatabase(RuntimeEnvironment.getApplication()).insertContact(new Contact(name, " ", number, photo));
    }

    /** The phone's address book: one contact per entry {name, number}, ids by position. */
    public static class PhoneBook extends ContentProvider {
        /**
         * An entry's index is its contact id, as query uses it.
         */
        static final List<String[]> entries = new ArrayList<>();
        /**
         * Every cursor that query returns is also kept here.
         */
        static final List<Cursor> cursors = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
                MatrixCursor contacts = new MatrixCursor(new String[]{"_id"});
                // Ids run from 0 to size-1, one per entry.
                for (int i = 0; i < entries.size(); i++) contacts.addRow(new Object[]{i});
                cursors.add(contacts);
                return contacts;
            }
            // Any other query is treated as a lookup by id: all non-digits are removed from the
            // selection and what remains is the entry's index, so "contact_id = 1" gives entry 1.
            String[] entry = entries.get(Integer.parseInt(selection.replaceAll("\\D", "")));
            MatrixCursor data = new MatrixCursor(new String[]{"display_name", "mimetype", "data1"});
            // Each contact has exactly one phone row, with its name as display_name and its number
            // as data1.
            data.addRow(new Object[]{entry[0], ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, entry[1]});
            cursors.add(data);
            return data;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
