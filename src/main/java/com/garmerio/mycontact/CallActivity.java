/*
 * Fills the call screen on create, then follows CallManager.stateSubject: each state shows its
 * label, the answer button shows only while ringing, and a disconnect closes the screen. The
 * buttons forward to this activity's own CallManager, and the subscription is kept so onDestroy
 * can end it.
 */
package com.garmerio.mycontact;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.telecom.Call;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * The call screen: the picture MainActivity.callNumber stored under "user_id", the call's state,
 * answer while it rings and hang up. It closes when the call is disconnected.
 */
public class CallActivity extends AppCompatActivity {
    private final CallManager callManager = new CallManager();
    private Disposable stateDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call);
        ImageView callPhoto = findViewById(R.id.callPhoto);
        callPhoto.setImageURI(Uri.parse(getSharedPreferences("myPref", MODE_PRIVATE).getString("user_id", "")));
        final TextView callState = findViewById(R.id.callState);
        final Button answerBtn = findViewById(R.id.answerBtn);
        // Indexed by the Call state number, so the array's order must follow Call's state
        // constants; for example STATE_RINGING, which is 2, shows states[2].
        final String[] states = getResources().getStringArray(R.array.call_states);
        answerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callManager.answer();
            }
        });
        findViewById(R.id.hangupBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callManager.disconnect();
            }
        });
        stateDisposable = CallManager.stateSubject.subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer state) {
                // A state past the array's end shows an empty label instead of throwing.
                callState.setText(state < states.length ? states[state] : "");
                answerBtn.setVisibility(state == Call.STATE_RINGING ? View.VISIBLE : View.GONE);
                if (state == Call.STATE_DISCONNECTED) {
                    finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Ends the subscription, so the static subject stops calling into this finished screen's
        // views.
        stateDisposable.dispose();
        super.onDestroy();
    }
}
