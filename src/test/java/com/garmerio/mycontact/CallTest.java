/*
 * Checks two call paths. In the first, tapping a saved contact on the main list while CALL_PHONE
 * is denied asks for that permission, then dials and stores the contact's picture once it is
 * granted. In the second, CallService is given a ringing Call backed by a recording telecom
 * adapter; it opens CallActivity, whose buttons reach telecom and which finishes on disconnect.
 */
package com.garmerio.mycontact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.telecom.Call;
import android.telecom.InCallAdapter;
import android.telecom.Phone;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.internal.telecom.IInCallAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CallTest extends AppTestBase {

    @Test
    public void tapCallsTheNumberOnceCallPermissionIsGranted() {
        saveContact("Ali", "5551234567", "pic.png");
        // Denied at first, so the tap has to ask for it rather than dial.
        shadowOf(app).denyPermissions(Manifest.permission.CALL_PHONE);
        MainActivity main = startMain();
        // Drops the activities started during setup, so the next one read is the call.
        shadowOf(app).clearNextStartedActivities();
        ((ListView) main.findViewById(R.id.list)).performItemClick(null, 0, 0);
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, request.requestedPermissions[0]);

        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        // Reports the grant as the system would after the dialog.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL + " tel:5551234567", call.getAction() + " " + call.getDataString());
        // The picture is stored where CallActivity reads it.
        assertEquals("pic.png", app.getSharedPreferences("myPref", 0).getString("user_id", null));
    }

    @Test
    public void inCallServiceShowsRingingCallAndClosesWhenDisconnected() {
        app.getSharedPreferences("myPref", 0).edit()
                .putString("user_id", "android.resource://com.garmerio.mycontact/" + R.drawable.ic_default_photo).commit();
        List<String> telecomRequests = new ArrayList<>();
        // Records the name of every method telecom is asked to run; the handler always returns
        // null.
        IInCallAdapter telecom = (IInCallAdapter) Proxy.newProxyInstance(IInCallAdapter.class.getClassLoader(),
                new Class<?>[]{IInCallAdapter.class}, (proxy, method, args) -> telecomRequests.add(method.getName()) ? null : null);
        Call call = ReflectionHelpers.callConstructor(Call.class, from(Phone.class, null), from(String.class, "call1"),
                from(InCallAdapter.class, new InCallAdapter(telecom)), from(String.class, app.getPackageName()), from(int.class, 34));
        // Ringing, so the screen should show the answer button.
        shadowOf(call).setState(Call.STATE_RINGING);

        CallService service = Robolectric.buildService(CallService.class).create().get();
        service.onCallAdded(call);
        CallActivity screen = Robolectric.buildActivity(CallActivity.class, shadowOf(service).getNextStartedActivity()).setup().get();
        assertNotNull(((ImageView) screen.findViewById(R.id.callPhoto)).getDrawable());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.answerBtn).getVisibility());
        screen.findViewById(R.id.answerBtn).performClick();
        screen.findViewById(R.id.hangupBtn).performClick();
        // Answer and hang-up each reach telecom once, in that order.
        assertEquals(Arrays.asList("answerCall", "disconnectCall"), telecomRequests);

        // The disconnect should reach CallActivity's subscription once the looper has run, making
        // the screen finish.
        shadowOf(call).triggerStateChanged(Call.STATE_DISCONNECTED);
        idle();
        assertEquals(true, screen.isFinishing());
    }
}
