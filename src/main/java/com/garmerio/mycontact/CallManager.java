/*
 * Holds one telecom call in a static field and republishes its state as integers on stateSubject.
 * setCurrentCall moves the callback from the old call to the new one. The callback then pushes
 * each state change, while answer and disconnect act on that same call.
 */
package com.garmerio.mycontact;

import android.telecom.Call;
import android.telecom.VideoProfile;

import io.reactivex.subjects.BehaviorSubject;

public class CallManager {

    public static BehaviorSubject<Integer> stateSubject = BehaviorSubject.create();

    private static Call currentCall;

    public void answer() {
        // Needs a current call set first.
        currentCall.answer(VideoProfile.STATE_AUDIO_ONLY);
    }

    public void disconnect() {
        currentCall.disconnect();
    }

    public final void setCurrentCall(Call call) {
        if (currentCall != null) {
            currentCall.unregisterCallback(callback);
        }

        if (call != null) {
            call.registerCallback(callback);
            // The state is emitted at once so subscribers get the starting state. Passing null
            // clears the call without emitting anything.
            stateSubject.onNext(call.getState());
        }

        currentCall = call;
        }

    // Publishes every state change of the current call
    private Call.Callback callback = new Call.Callback() {
        @Override
        public void onStateChanged(Call call, int state) {
            super.onStateChanged(call, state);
            stateSubject.onNext(state);
        }
    };
}
