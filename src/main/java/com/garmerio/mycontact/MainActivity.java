/*
 * Main screen of a contacts app. It lists contacts stored in ContactDatabase: tapping a row places
 * a phone call, and a long press opens a menu for WhatsApp, SMS, delete or edit. onCreate wires
 * the buttons, loads a banner ad and tries to start ContactSyncTask, which copies the device
 * address book into the phone_contacts table when it differs from the stored copy. onResume
 * reloads the list each time the screen returns. Tapping the header image asks to become the
 * default dialer and, once the app is the dialer, shows a MIUI permission prompt; each request is
 * recorded as a flag in the AppPrefs preferences. Checks for READ_CONTACTS and CALL_PHONE gate
 * opening the add screens, the sync and calling.
 */
package com.garmerio.mycontact;

import android.Manifest;
import android.app.role.RoleManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.telecom.TelecomManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MainActivity extends AppCompatActivity {
    /**
     * Request code for the CALL_PHONE request made in callNumber; onRequestPermissionsResult acts
     * only on results carrying this code.
     */
    public static int permissionRequestCode = 2;
    private ListView contactListView;
    private ContactDatabase contactDatabase;
    ImageView mainImage;
    Button newContactBtn;
    Button createContactBtn;
    Button importContactBtn;
    /**
     * Set by the row click and long-press listeners; openContactDetail reads its name, surname and
     * number, so it must point at the contact whose menu was opened.
     */
    private Contact selectedContact;
    private ContactAdapter contactAdapter;
    int permissionCheckResult;
    String countryCode;
    /**
     * Filled with the tapped contact's photo value and passed to callNumber, which saves it in the
     * myPref preferences as user_id.
     */
    String selectedId;
    /**
     * Number dialed by callNumber; overwritten from the tapped row before each call.
     */
    String phoneNumber;
    /**
     * Last text typed into the search view; it is reapplied as a filter when a list row is
     * selected.
     */
    String searchQuery;
    SharedPreferences myPrefs;
    /**
     * In-memory copies of the "default" and "miui" flags from AppPrefs; 1 means that prompt was
     * already issued.
     */
    int defaultDialerState;
    int miuiPermissionState;
    MenuItem searchMenuItem;
    List<Contact> contactList;
    private AdView adView;

    /**
     * Opens the action chosen by target (1 for the import path via Add_Contact, 2 for the create
     * path via KayitEkle, 3 to run ContactSyncTask), but only if READ_CONTACTS is already granted.
     * Otherwise it asks for READ_CONTACTS with request code 1, and onRequestPermissionsResult
     * ignores that code, so the user must trigger the action again after granting. Any other
     * target opens nothing.
     */
    private void requestContactsThenOpen(int target) {
        permissionCheckResult = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS);

        if (permissionCheckResult != (PackageManager.PERMISSION_GRANTED)) {
            ActivityCompat.requestPermissions(this, new String[]{
                    android.Manifest.permission.READ_CONTACTS
            }, 1);
        } else {

            if (target == 1) {
                Intent intent = new Intent(MainActivity.this, Add_Contact.class);
                startActivity(intent);
            }
            if (target == 2) {
                Intent intent = new Intent(MainActivity.this, KayitEkle.class);
                startActivity(intent);
            }
            if (target == 3) new ContactSyncTask().execute();

        }
        // Runs on both branches, so every call ends with the combined Dexter request and its
        // possible settings dialog, even right after a screen was started.
        requestContactsAndCallPermissions();
    }

    /**
     * Does nothing unless at least one MIUI screen checked by isXiaomiPermissionScreenAvailable
     * resolves, so on other devices the "miui" flag stays unset.
     */
    private void promptXiaomiPermission() {
        if (isXiaomiPermissionScreenAvailable(getApplicationContext())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getResources().getString(R.string.Title));
            builder.setMessage(getResources().getString(R.string.xiaomi_extra_permission_explanation));
            builder.setIcon(R.drawable.ic_warning_24dp);
            // Back presses and outside taps cannot dismiss the dialog, and it has only one button,
            // so the yes button is the only way to close it.
            builder.setCancelable(false);
            builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // Opens the MIUI permission editor for this app's package.
                    Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                    intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
                    intent.putExtra("extra_pkgname", getPackageName());
                    startActivity(intent);

                }
            });
            builder.show();
            // The flag is written right after the dialog is shown, before the user answers, so the
            // prompt counts as done whether or not the editor is opened; the field is then
            // reloaded from the preference.
            SharedPreferences myPrefs = getSharedPreferences("AppPrefs", MODE_PRIVATE);
            SharedPreferences.Editor e = myPrefs.edit();
            e.putInt("miui", 1);
            e.apply();
            miuiPermissionState = getMiuiFlag(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // A Handler created on the main thread runs the OnboardingLauncher runnable 10 ms later,
        // after onCreate has returned.
        Handler handler = new Handler();
        handler.postDelayed(new OnboardingLauncher(this), 10);

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        adView = this.findViewById(R.id.adView);
        AdRequest request = new AdRequest.Builder().build();
        adView.loadAd(request);

        // Must exist before onResume, which reads it to fill the list, and before the sync task
        // started at the end of this method.
        contactDatabase = new ContactDatabase(this);

        mainImage = findViewById(R.id.mainwiew);
        newContactBtn = findViewById(R.id.New_contact_btn);
        contactListView = findViewById(R.id.list);
        // Looks up the same view id as newContactBtn, so both fields hold one button. The click
        // listener set through this field opens the create path, while onResume toggles visibility
        // through newContactBtn.
        createContactBtn = findViewById(R.id.New_contact_btn);
        importContactBtn = findViewById(R.id.import_contact_btn);

        contactListView.setDividerHeight(10);

        // Read only here; the image click handler below writes "default" to the preference but not
        // to this field.
        SharedPreferences PR = getSharedPreferences("AppPrefs", Context.MODE_PRIVATE);
        defaultDialerState = PR.getInt("default", 0);
        miuiPermissionState = getMiuiFlag(this);

        // Animation
        final Animation animAlpha = AnimationUtils.loadAnimation(this, R.anim.anim_alpha);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        mainImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(animAlpha);
                TelecomManager tm = (TelecomManager) getSystemService(Context.TELECOM_SERVICE);
/////default dialer///
                if (defaultDialerState != 1) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        if (!getPackageName().equals(tm.getDefaultDialerPackage())) {
                            RoleManager roleManager = getSystemService(RoleManager.class);
                            Intent intent = roleManager.createRequestRoleIntent(RoleManager.ROLE_DIALER);
                            startActivityForResult(intent, 1998);
                        }
                    } else if (!getPackageName()
                            .equals(tm.getDefaultDialerPackage())) {
                        Intent intent = new Intent(TelecomManager.ACTION_CHANGE_DEFAULT_DIALER)
                                .putExtra(TelecomManager.EXTRA_CHANGE_DEFAULT_DIALER_PACKAGE_NAME, getPackageName());
                        startActivityForResult(intent, 1998);

                    }
                    // The request is recorded even if the app already was the dialer or the user
                    // declines. Because defaultDialerState is not updated, later taps in this
                    // activity instance still enter this block until the next onCreate reads the
                    // preference.
                    SharedPreferences PR = getSharedPreferences("AppPrefs", MODE_PRIVATE);
                    SharedPreferences.Editor e = PR.edit();
                    e.putInt("default", 1);
                    e.apply();

                }

/////Xiaomi permission///
                if (getPackageName().equals(tm.getDefaultDialerPackage())) {
                    if (miuiPermissionState != 1) {
                        promptXiaomiPermission();
                        miuiPermissionState = getMiuiFlag(MainActivity.this);
                    }
                }
                // Every tap ends with the create/import chooser, whatever happened above.
                showAddContactDialog();
            }

        });

        importContactBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestContactsThenOpen(1);
            }
        });

        createContactBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestContactsThenOpen(2);
            }
        });
        // initialize contacts sync task
        requestContactsThenOpen(3);
    }

    /**
     * Handles the settings, add and edit items; any other id goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.setting) {
            Intent intent = new Intent(this, Settings_act.class);
            startActivity(intent);

            return true;
        }
        if (id == R.id.ekle) {

            showAddContactDialog();
            return true;
        }
        if (id == R.id.edit) {

            startActivity(new Intent(getApplicationContext(), Edit.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the CALL_PHONE request from callNumber carries this code; the READ_CONTACTS request
        // in requestContactsThenOpen uses code 1.
        if (requestCode == permissionRequestCode) {
            // call once any of the requested permissions was granted
            int grantedIndex = -1;
            // If the system dialog is dismissed, grantResults can be empty and grantedIndex stays
            // -1, so no call is placed. This code requests a single permission, so index 0 decides
            // in practice.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    grantedIndex = i;
                    break;
                }
            }
            if (grantedIndex >= 0) {
                // Re-enters callNumber, which now finds CALL_PHONE granted and dials the
                // phoneNumber saved from the row tapped before the prompt.
                callNumber(selectedId);
            }
        }

    }

    /**
     * Builds a WhatsApp send link for the number and opens it only in the WhatsApp package. If no
     * activity resolves or any step throws, it shows a "No whatsapp" toast instead.
     */
    private void openWhatsApp(String smsNumber) {
        try {

            PackageManager packageManager = getApplicationContext().getPackageManager();
            Intent i = new Intent(Intent.ACTION_VIEW);

            Locale currentLocale = getResources().getConfiguration().locale;
            String[] list = getResources().getStringArray(R.array.Code);
            // Each R.array.Code entry is split on commas. The entry whose second field equals the
            // locale's country code supplies its first field as countryCode. An entry with fewer
            // than two fields throws, and the catch below turns that into the toast.
            for (int index = 0; index < list.length; index++) {
                String mString = list[index];
                String[] parts = mString.split(",");
                if (parts[1].equals(currentLocale.getCountry())) {
                    countryCode = parts[0];
                    break;
                }
            }
            String url;
            // short numbers are taken as local and get the country code of the current locale
            if (smsNumber.length() <= 11) {
                url = "https://api.whatsapp.com/send?phone=" + countryCode + smsNumber;
                i.setPackage("com.whatsapp");
                i.setData(Uri.parse(url));
            } else {
                url = "https://api.whatsapp.com/send?phone=" + smsNumber;
                i.setPackage("com.whatsapp");
                i.setData(Uri.parse(url));
            }
            // Checks that the WhatsApp package handles the link before starting it, so a missing
            // app leads to the toast and not an exception.
            if (i.resolveActivity(packageManager) != null) {
                startActivity(i);
            } else {
                Toast.makeText(getApplicationContext(), "No whatsapp", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            Log.e("ERROR WHATSAPP", e.toString());
            Toast.makeText(getApplicationContext(), "No whatsapp", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * With CALL_PHONE granted, it saves id under "user_id" in myPref and starts ACTION_CALL, which
     * dials at once without a dialer confirmation. Without the permission, it requests CALL_PHONE
     * with permissionRequestCode, and the result comes back here through
     * onRequestPermissionsResult.
     */
    private void callNumber(final String id) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            // Dials the phoneNumber field set by the last list click, not the id argument.
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));

            myPrefs = this.getSharedPreferences("myPref", MODE_PRIVATE);
            // commit writes synchronously, so the saved id is stored before the call screen
            // starts.
            myPrefs.edit().putString("user_id", id).commit();
            startActivity(intent);
        } else {
            permissionCheckResult = ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);

            // Re-reads the permission checked just above. The else branch below runs only if the
            // permission was granted in between, and then falls back to the Dexter request.
            if (permissionCheckResult != (PackageManager.PERMISSION_GRANTED)) {
                ActivityCompat.requestPermissions(this, new String[]{
                        android.Manifest.permission.CALL_PHONE}, permissionRequestCode);
            } else {

                requestContactsAndCallPermissions();
            }
        }
    }

    /**
     * Popup for a long-pressed row. The contact's id, photo and number are copied into finals, so
     * the menu acts on that contact even if selectedContact changes later.
     */
    public void showContactMenu(View view, Contact contact) {
        final int id = contact.id;
        final String picture = contact.photo;
        final String phone = contact.number;
        android.widget.PopupMenu popup = new android.widget.PopupMenu(getApplicationContext(), view);
        popup.setForceShowIcon(true);
        popup.inflate(R.menu.menu2_item);
        popup.setOnMenuItemClickListener(new android.widget.PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.whatsApp_btn:
                        openWhatsApp(phone);
                        break;
                    case R.id.message_btn:
                        sendSms(phone);
                        break;
                    case R.id.deletePersonItem: {
                        // Deletes by database id, then rebuilds the adapter so the row disappears.
                        // The empty-state image and buttons are updated only on the next onResume.
                        contactDatabase.deleteContact(id);
                        Toast.makeText(getApplicationContext(), getString(R.string.delete), Toast.LENGTH_SHORT).show();
                        refreshContactList();
                    }
                    break;
                    case R.id.editPersonItem: {
                        openContactDetail(id, picture);

                    }
                    break;
                }
                return false;
            }
        });
        popup.show();
    }

    /**
     * id and picture come from the menu call, but name, surname and number come from
     * selectedContact, which the long-press listener set to the same contact just before showing
     * the menu.
     */
    private void openContactDetail(final int id, final String picture) {
        Intent editIntent = new Intent(getApplicationContext(), KayitDetay.class);
        editIntent.putExtra("id", id);
        editIntent.putExtra("name", selectedContact.firstName);
        editIntent.putExtra("surname", selectedContact.surname);
        editIntent.putExtra("number", selectedContact.number);
        editIntent.putExtra("picture", picture);
        startActivity(editIntent);
    }

    /**
     * Returns 0 when "miui" was never written, so callers treat a fresh install as not yet
     * prompted.
     */
    public static int getMiuiFlag(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE);
        return prefs.getInt("miui", 0);
    }

    /**
     * A null intent counts as not resolvable; otherwise it asks the package manager for a matching
     * default-category activity.
     */
    private static boolean isIntentResolvable(Context context, Intent intent) {
        return intent != null && context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null;
    }

    /**
     * Opens an SMS compose screen addressed to the number through an sms: URI with ACTION_SENDTO.
     */
    private void sendSms(String smsNumber) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setType("vnd.android-dir/mms-sms");
        intent.setData(Uri.parse("sms:" + smsNumber));
        startActivity(intent);
    }

    /**
     * Uses |= rather than a short-circuit, so all four MIUI screens are queried; the result is
     * true if any one of them resolves.
     */
    public static boolean isXiaomiPermissionScreenAvailable(Context context) {
        boolean resolvable = isIntentResolvable(context, new Intent("miui.intent.action.OP_AUTO_START").addCategory(Intent.CATEGORY_DEFAULT));
        resolvable |= isIntentResolvable(context, new Intent().setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity")));
        resolvable |= isIntentResolvable(context, new Intent("miui.intent.action.POWER_HIDE_MODE_APP_LIST").addCategory(Intent.CATEGORY_DEFAULT));
        resolvable |= isIntentResolvable(context, new Intent().setComponent(new ComponentName("com.miui.securitycenter", "com.miui.powercenter.PowerSettings")));
        return resolvable;
    }

    /**
     * Two-button chooser: the negative button runs the create path (target 2) and the positive
     * button the import path (target 1). Both go through the permission gate in
     * requestContactsThenOpen.
     */
    private void showAddContactDialog() {
        AlertDialog.Builder build = new AlertDialog.Builder(this);
        build.setTitle(R.string.app_name);
        build.setMessage(R.string.pleaseselect);

        build.setNegativeButton(R.string.createnew, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                requestContactsThenOpen(2);
            }
        });
        build.setPositiveButton(R.string.importcontact, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                requestContactsThenOpen(1);
            }
        });
        build.show();
    }

    /**
     * Loads all stored contacts into a new list and a new adapter and attaches the listeners
     * again. An active search filter is dropped until the search text next changes.
     */
    private void refreshContactList() {
        final ArrayList<Contact> contacts = new ArrayList<>(contactDatabase.getAllContacts());
        contactAdapter = new ContactAdapter(this, contacts);
        contactListView.setAdapter(contactAdapter);
        contactListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                // Resolves the tapped row through the adapter's own lookup, then dials that
                // contact.
                selectedContact = contactAdapter.getContact(position);
                phoneNumber = selectedContact.number;
                // selectedId takes the contact's photo field, which callNumber stores as user_id.
                selectedId = selectedContact.photo;
                callNumber(selectedId);
            }
        });
        contactListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
                // With a stored query, the filter is applied again. On both paths selectedContact
                // is taken by position from the unfiltered list built above.
                if (searchQuery != null) {
                    contactAdapter.getFilter().filter(searchQuery);
                    selectedContact = contacts.get(position);
                }
                selectedContact = contacts.get(position);
            }

            @Override
            public void onNothingSelected(final AdapterView<?> parent) {
                if (searchMenuItem != null) {
                    searchMenuItem.setEnabled(false);
                }
            }
        });
        contactListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                // selectedContact must be set before the menu opens, because openContactDetail
                // reads it when edit is chosen.
                selectedContact = contactAdapter.getContact(position);
                showContactMenu(view, selectedContact);
                return false;
            }
        });
    }
// permission Listener///

    private void requestContactsAndCallPermissions() {
        // Dexter asks for READ_CONTACTS and CALL_PHONE together; if either is permanently denied,
        // the dialog pointing to app settings is shown.
        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.READ_CONTACTS,
                        Manifest.permission.CALL_PHONE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        report.areAllPermissionsGranted();

                        // check for permanent denial of any permission
                        if (report.isAnyPermissionPermanentlyDenied()) {
                            showPermissionSettingsDialog();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Continues the request straight away, without showing a rationale.
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    /**
     * Reads the device address book sorted by display name. It returns one Contact for each
     * contact with at least one data row, holding the display name and the first non-empty phone
     * number, or "" if there is none. It runs one Data query per contact, so cost grows with the
     * size of the address book.
     */
    private ArrayList<Contact> readPhoneContacts() {
        ArrayList<Contact> localContactList = new ArrayList<>();
        Uri uri = ContactsContract.Contacts.CONTENT_URI;
        Cursor contacts = getContentResolver().query(uri, null, null, null, ContactsContract.Contacts.DISPLAY_NAME + " ASC ");
        if (contacts.moveToFirst()) {
            do {
                long contactId = contacts.getLong(contacts.getColumnIndex("_ID"));
                String fname;
                String number = "";
                Uri dataUri = ContactsContract.Data.CONTENT_URI;
                Cursor dataCursor = getContentResolver().query(
                        dataUri,
                        null,
                        ContactsContract.Data.CONTACT_ID + " = " + contactId,
                        null,
                        null);
                // A contact with no data rows is skipped, and no Contact is added for it.
                if (dataCursor.moveToFirst()) {
                    fname = dataCursor.getString(dataCursor.getColumnIndex(ContactsContract.Data.DISPLAY_NAME));
                    // take the first non-empty phone number of the contact
                    do {
                        String mimeType = dataCursor.getString((dataCursor.getColumnIndex(ContactsContract.Data.MIMETYPE)));
                        if (mimeType.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)) {
                            String num = dataCursor.getString(dataCursor.getColumnIndex("data1"));
                            // Inside a do-while, continue jumps to the moveToNext condition, so
                            // blank numbers are skipped and the scan goes on to the next row.
                            if (num.trim().equals(""))
                                continue;
                            // Keeps only digits and plus signs, so "+12 (345) 67-89" becomes
                            // "+123456789".
                            number = num.replaceAll("[^0-9+]", "");
                            break;

                        }

                    } while (dataCursor.moveToNext());
                    Contact contact = new Contact(fname, "", number, "");
                    localContactList.add(contact);
                }
                // Each per-contact cursor is closed inside the loop, before the next contact is
                // read.
                dataCursor.close();
            } while (contacts.moveToNext());
        }
        contacts.close();
        return localContactList;
    }

    /**
     * Shown after a permanent denial. The positive button opens this app's system details page,
     * where permissions can be granted by hand, using request code 101.
     */
    private void showPermissionSettingsDialog() {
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

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        TelecomManager tm3 = (TelecomManager) getSystemService(Context.TELECOM_SERVICE);
        // Only the default-dialer request is handled here. If the app now holds the dialer role
        // and no MIUI prompt has been recorded, that prompt is shown. Other codes, such as 101
        // from the settings page, only reach the superclass.
        if (requestCode == 1998) {
            if (getPackageName().equals(tm3.getDefaultDialerPackage())) {
                if (miuiPermissionState != 1) {
                    promptXiaomiPermission();
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Each text change stores the query and filters the current adapter. The adapter is built
        // by refreshContactList in onResume, which runs before the user can type. Returning false
        // keeps the SearchView's default handling.
        SearchView searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String query) {
                if (query != null) {
                    searchQuery = query;
                    contactAdapter.getFilter().filter(searchQuery);
                }
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Runs on first display and every time the user comes back from the add, edit or settings
     * screens, so the list follows database changes. Example: with zero stored contacts, the image
     * and both buttons are shown above an empty list; with one or more, they are hidden.
     */
    @Override
    public void onResume() {
        super.onResume();
        contactList = contactDatabase.getAllContacts();
        if (contactList.size() == 0) {
            mainImage.setVisibility(View.VISIBLE);
            newContactBtn.setVisibility(View.VISIBLE);
            importContactBtn.setVisibility(View.VISIBLE);
        } else {
            mainImage.setVisibility(View.GONE);
            newContactBtn.setVisibility(View.GONE);
            importContactBtn.setVisibility(View.GONE);

        }
        refreshContactList();
    }

    // Rebuilds the phone_contacts table when the device contacts differ from the stored copy
    private final class ContactSyncTask extends AsyncTask<Void, Void, Boolean> {
        ContactSyncTask() {
            super();
        }

        /**
         * Runs on a background thread. It compares the device contacts with the rows stored in
         * phone_contacts and rebuilds the table only when they differ. Example: the device has 3
         * contacts and the table has 2, so the sizes differ, changed stays true and the table is
         * recreated with 3 rows.
         */
        @Override
        protected Boolean doInBackground(final Void[] params) {
            final ArrayList<Contact> phoneContacts = readPhoneContacts();
            List<Contact> storedContacts = contactDatabase.getPhoneContacts();
            boolean changed = true;
            // The two labeled blocks leave changed false only when both lists have the same size
            // and every pair at the same index has equal number and name. A size mismatch falls
            // out of sameSize, and any differing pair breaks out of compare. The check is by
            // position, so the same contacts in a different order count as a change.
            compare:
            {
                sameSize:
                {
                    if (phoneContacts.size() != storedContacts.size()) {
                        break sameSize;
                    }
                    for (int i = 0; i < storedContacts.size(); ++i) {
                        if (!storedContacts.get(i).number.equals(phoneContacts.get(i).number) || !storedContacts.get(i).firstName.equals(phoneContacts.get(i).firstName)) {
                            changed = true;
                            break compare;
                        }
                    }
                    changed = false;
                    break compare;
                }
                changed = true;
            }
            if (changed) {
                // Dropping and recreating the table removes rows for contacts deleted from the
                // device, and the INTEGER PRIMARY KEY ids start again in the new table.
                final SQLiteDatabase writableDatabase = contactDatabase.getWritableDatabase();
                writableDatabase.execSQL("DROP TABLE IF EXISTS phone_contacts");
                writableDatabase.execSQL("CREATE TABLE phone_contacts(id INTEGER PRIMARY KEY,fname TEXT,number TEXT)");
                writableDatabase.execSQL("delete from phone_contacts");
                for (int j = 0; j < phoneContacts.size(); ++j) {
                    final ContentValues contentValues = new ContentValues();
                    contentValues.put("fname", (phoneContacts.get(j)).firstName);
                    contentValues.put("number", (phoneContacts.get(j)).number);
                    writableDatabase.insert("phone_contacts", null, contentValues);
                }
                // Closes the writable handle after all rows are inserted.
                writableDatabase.close();
            }
            return changed;
        }

        /**
         * The result comes back on the main thread here but triggers no UI update.
         */
        @Override
        protected void onPostExecute(final Boolean changed) {
            super.onPostExecute(changed);
        }
    }
}
