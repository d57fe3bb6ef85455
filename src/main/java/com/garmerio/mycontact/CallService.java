package com.garmerio.mycontact;

import android.content.Intent;
import android.telecom.Call;
import android.telecom.InCallService;

/**
 * Bound by the system while the app is the default phone app: hands each call to CallManager and
 * opens the call screen.
 */
public class CallService extends InCallService {
    private final CallManager callManager = new CallManager();

    @Override
    public void onCallAdded(Call call) {
        super.onCallAdded(call);
        callManager.setCurrentCall(call);
        startActivity(new Intent(this, CallActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void onCallRemoved(Call call) {
        super.onCallRemoved(call);
        callManager.setCurrentCall(null);
    }
}
