/*
 * Lets the user request password recovery for a username, prefilled from the "username" extra of
 * the starting intent. Pressing the action bar up arrow sends the name through
 * UserHandler.passwordRecovery while the title-bar spinner runs. On success the spinner is hidden
 * and the screen is left through onBackPressed; on failure the spinner is hidden and the error is
 * logged. Lifecycle steps and key-up events are forwarded to ThirdPartyHandler.
 */
package com.weldanor.client.trupe.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.EditText;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.github.rtyley.android.sherlock.roboguice.activity.RoboSherlockActivity;
import com.google.inject.Inject;
import com.weldanor.client.R;
import com.weldanor.client.app.WeldanorError;
import com.weldanor.client.app.async.Callback;
import com.weldanor.client.app.handler.ThirdPartyHandler;
import com.weldanor.client.app.model.WeldanorMessage;
import com.weldanor.client.trupe.handler.UserHandler;

import roboguice.inject.InjectView;

/**
 * Activity to recover passwords.
 * 
 */
public class PasswordRecoveryActivity extends RoboSherlockActivity {

    private static final String TAG = PasswordRecoveryActivity.class.getSimpleName();

    @InjectView(R.id.password_recovery_username_input)
    private EditText userName;

    @Inject
    private UserHandler userHandler;
    
    @Inject
    private ThirdPartyHandler thirdPartyHandler;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must be called before setContentView, as Android rejects feature requests after content
        // is set.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(R.layout.password_recovery_layout);
        setTitle(R.string.password_recovery_title);
        // getStringExtra returns null when the extra is missing, and setText(null) leaves the
        // field empty.
        userName.setText(getIntent().getStringExtra("username"));
        // The spinner stays hidden until the up arrow sends the request.
        setSupportProgressBarIndeterminateVisibility(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getSupportMenuInflater().inflate(R.menu.add_mode_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
        case android.R.id.home:
            // Turned off again by either callback method.
            setSupportProgressBarIndeterminateVisibility(true);
            // The name is sent without any validation, so an empty field is sent as an empty
            // string.
            sendPasswordRecoveryPetition();

            result = true;
            break;
        default:
            result = super.onOptionsItemSelected(item);
            break;
        }
        return result;
    }
    
    private void sendPasswordRecoveryPetition() {
        // Declared final so the callback can include it in the log message.
        final String userNameText = userName.getText().toString();

        userHandler.passwordRecovery(userNameText, new Callback<WeldanorMessage>() {
            @Override
            public void success(final WeldanorMessage result) {
                setSupportProgressBarIndeterminateVisibility(false);
                // After success the spinner is cleared first, then the screen closes as if the
                // back key were pressed.
                onBackPressed();
            }

            @Override
            public void failure(final WeldanorError error) {
                setSupportProgressBarIndeterminateVisibility(false);
                // On failure the user stays on this screen with the name still filled in; the
                // error is only logged.
                Log.e(TAG, "Error trying to recover password for user " + userNameText, error.getCause());
            }
        });
        
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        // Each lifecycle callback is forwarded after the superclass call.
        thirdPartyHandler.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();
        thirdPartyHandler.onStop();

    }

    @Override
    protected void onPause() {
        super.onPause();
        thirdPartyHandler.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        thirdPartyHandler.onDestroy();

    }

    @Override
    public boolean onKeyUp(final int keyCode, final KeyEvent event) {
        thirdPartyHandler.onKeyUp(keyCode, event);
        return super.onKeyUp(keyCode, event);
    }
    
    @Override
    protected void onResume() {
        super.onResume();

        // Reports this screen's page name and the same page id resource that NewUserInfoActivity
        // uses.
        thirdPartyHandler.onResume("Password recovery activity loaded",getResources().getString(R.string.adtriple_page_id_truper));
    }
    
}
