/*
 * Drives the main screen and the add and detail screens through Robolectric. It covers adding with
 * validation, the update dialog for a known number, search by name and the long-press contact
 * menu. It also covers the empty-state image's role request and add-or-import dialog, and the
 * app-settings dialog after permissions are refused. Contacts are seeded through the database or
 * saveContact, each screen is started from the one before, and results are read back from the main
 * list or the database.
 */
package com.garmerio.mycontact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.role.RoleManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.telecom.TelecomManager;
import android.support.v7.view.menu.MenuBuilder;
import android.view.Menu;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.SearchView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTestBase {

    /**
     * Presses the main screen's new-contact button and returns the add screen it starts.
     */
    private KayitEkle openAddScreen(MainActivity main) {
        main.findViewById(R.id.New_contact_btn).performClick();
        return startNext(main, KayitEkle.class);
    }

    @Test
    public void addedContactIsListedAndSameNumberOffersUpdate() {
        MainActivity main = startMain();
        KayitEkle add = openAddScreen(main);
        // An empty name is refused with the enter-name toast, and a blank number with the
        // enter-number toast, before anything is saved.
        save(add, "", "5551234");
        assertEquals(add.getString(R.string.entername), ShadowToast.getTextOfLatestToast());
        save(add, "Ali", " ");
        assertEquals(add.getString(R.string.enternumber), ShadowToast.getTextOfLatestToast());
        // A valid save finishes the screen, and the number is stored with only the plus sign and
        // digits, so "+90 (555) 123-45" becomes +9055512345.
        save(add, "Ali", "+90 (555) 123-45");
        assertEquals(true, add.isFinishing());
        ListView list = resumeMain();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("+9055512345", ((ContactAdapter) list.getAdapter()).getContact(0).number);

        KayitEkle second = openAddScreen(main);
        // 55512345 differs from the stored +9055512345 only by the prefix, yet it brings up the
        // update dialog, so accepting updates the row instead of adding one.
        save(second, "Ali Veli", "55512345");
        // Cancelled, then saved again: the default picture (96x96) is still stored halved once.
        pressDialogButton(DialogInterface.BUTTON_NEGATIVE);
        second.findViewById(R.id.btn_Kaydet).performClick();
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(true, second.isFinishing());
        list = resumeMain();
        assertEquals(1, list.getAdapter().getCount());
        Contact updated = ((ContactAdapter) list.getAdapter()).getContact(0);
        assertEquals("Ali Veli", updated.firstName);
        assertEquals(48, BitmapFactory.decodeFile(updated.photo).getWidth());
    }

    @Test
    public void searchMatchesFirstNameAndSurnameIgnoringCase() throws InterruptedException {
        // Ali Veli matches "I VE" only across the space between first name and surname, ignoring
        // case; Ayse Kaya does not match.
        new ContactDatabase(app).insertContact(new Contact("Ali", "Veli", "1", ""));
        new ContactDatabase(app).insertContact(new Contact("Ayse", "Kaya", "2", ""));
        MainActivity main = startMain();
        Menu menu = new MenuBuilder(main);
        main.onCreateOptionsMenu(menu);
        ((SearchView) menu.findItem(R.id.search).getActionView()).setQuery("I VE", false);
        ListView list = main.findViewById(R.id.list);
        // Filtering runs on a worker thread, so the loop waits up to 200 rounds of 10 ms, running
        // the main looper each time, until one row remains.
        for (int i = 0; i < 200 && list.getAdapter().getCount() != 1; i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Veli", ((ContactAdapter) list.getAdapter()).getContact(0).surname);
    }

    /**
     * Calls the list's long-click listener for the first row directly and returns the popup menu
     * it shows.
     */
    private PopupMenu longPress(MainActivity main) {
        ListView list = main.findViewById(R.id.list);
        list.getOnItemLongClickListener().onItemLongClick(list, list, 0, 0);
        return ShadowPopupMenu.getLatestPopupMenu();
    }

    /**
     * Fires the popup's click listener with the given menu item, as a tap on that item would.
     */
    private static void choose(PopupMenu popup, int item) {
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }

    @Test
    @Config(qualifiers = "tr-rTR")
    public void contactMenuOpensWhatsAppSmsEditAndDeletes() {
        saveContact("Ali", "5551234567", "pic.png");
        MainActivity main = startMain();
        // With no app able to open the link, choosing this item only shows a toast.
        choose(longPress(main), R.id.whatsApp_btn);
        assertEquals("No whatsapp", ShadowToast.getTextOfLatestToast());
        ComponentName whatsApp = new ComponentName("com.whatsapp", "com.whatsapp.Conversation");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        // Registering an activity with an https view filter lets the link resolve, so the chat
        // link is started this time.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(whatsApp);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(whatsApp, filter);
        choose(longPress(main), R.id.whatsApp_btn);
        // With the tr-rTR qualifiers, the link puts 90 before the stored number, so 5551234567
        // gives 905551234567.
        assertEquals("https://api.whatsapp.com/send?phone=905551234567", shadowOf(main).getNextStartedActivity().getDataString());

        choose(longPress(main), R.id.message_btn);
        // The SMS link uses the number exactly as stored, with no prefix.
        assertEquals("sms:5551234567", shadowOf(main).getNextStartedActivity().getDataString());

        choose(longPress(main), R.id.editPersonItem);
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals(KayitDetay.class.getName(), edit.getComponent().getClassName());
        // The edit item passes name, number and picture as extras to the detail screen.
        assertEquals("Ali 5551234567 pic.png", edit.getStringExtra("name") + " " + edit.getStringExtra("number") + " " + edit.getStringExtra("picture"));

        choose(longPress(main), R.id.deletePersonItem);
        assertEquals(0, ((ListView) main.findViewById(R.id.list)).getAdapter().getCount());
    }

    @Test
    public void detailScreenUpdatesRefusesBlankAndDeletes() {
        saveContact("Ali", "5551234567", "");
        MainActivity main = startMain();
        choose(longPress(main), R.id.editPersonItem);
        KayitDetay detail = startNext(main, KayitDetay.class);
        EditText name = detail.findViewById(R.id.nametxt2);
        // A name made of only a space is refused like an empty one.
        name.setText(" ");
        detail.findViewById(R.id.btnupdate).performClick();
        assertEquals(detail.getString(R.string.entername), ShadowToast.getTextOfLatestToast());
        name.setText("Ali Can");
        ((EditText) detail.findViewById(R.id.numbertxt2)).setText("5559999");
        detail.findViewById(R.id.btnupdate).performClick();
        Contact updated = new ContactDatabase(app).getAllContacts().get(0);
        assertEquals("Ali Can 5559999", updated.firstName + " " + updated.number);

        // A fresh detail screen built from the same intent deletes the contact that was just
        // updated.
        KayitDetay again = Robolectric.buildActivity(KayitDetay.class, detail.getIntent()).setup().get();
        again.findViewById(R.id.btndelete).performClick();
        assertEquals(0, new ContactDatabase(app).getAllContacts().size());
    }

    @Test
    public void emptyStateImageAsksForDialerRoleOnceAndOffersAddOrImport() {
        MainActivity main = startMain();
        main.findViewById(R.id.mainwiew).performClick();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        // Tapping the empty-state image first requests the role with request code 1998. It then
        // shows a dialog whose positive button opens the import picker.
        assertEquals(RoleManager.ACTION_REQUEST_ROLE + " 1998", request.intent.getAction() + " " + request.requestCode);
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Add_Contact.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The add menu item offers the same choice, and its negative button opens the add screen.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.ekle));
        pressDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(KayitEkle.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Once it is the default dialer on a Xiaomi phone, the extra-permission prompt shows once.
        shadowOf((TelecomManager) app.getSystemService(Context.TELECOM_SERVICE)).setDefaultDialerPackage(app.getPackageName());
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(
                new ComponentName("com.miui.securitycenter", "com.miui.powercenter.PowerSettings"));
        MainActivity restarted = startMain();
        // Activities started so far are dropped, so the next check sees only what the restarted
        // screen does.
        shadowOf(app).clearNextStartedActivities();
        restarted.findViewById(R.id.mainwiew).performClick();
        // This time the tap starts no activity.
        assertNull(shadowOf(restarted).getNextStartedActivity());
        // The first screen's two dialogs are still counted, so two new ones appear and index 2 is
        // the first of them.
        assertEquals(2, ShadowDialog.getShownDialogs().size() - 2);
        ((AlertDialog) ShadowDialog.getShownDialogs().get(2)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Accepting that dialog starts the permission-editor action.
        assertEquals("miui.intent.action.APP_PERM_EDITOR", shadowOf(restarted).getNextStartedActivity().getAction());
        restarted.findViewById(R.id.mainwiew).performClick();
        // A second tap adds just one dialog, for five in total.
        assertEquals(5, ShadowDialog.getShownDialogs().size());
    }

    /**
     * Accepts the shown dialog and checks that it opens this app's details page in the system
     * settings.
     */
    private static void assertSettingsDialog(Activity activity) {
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.garmerio.mycontact", settings.getDataString());
    }

    @Test
    public void permanentlyDeniedPermissionsOfferAppSettings() {
        // With every permission in PERMISSIONS refused and the request denied, both the main
        // screen and a save on the add screen offer the app settings.
        shadowOf(app).denyPermissions(PERMISSIONS);
        MainActivity main = startMain();
        denyInDexter(main);
        assertSettingsDialog(main);

        KayitEkle add = Robolectric.buildActivity(KayitEkle.class).setup().get();
        save(add, "Ali", "5551234");
        denyInDexter(add);
        assertSettingsDialog(add);
    }
}
