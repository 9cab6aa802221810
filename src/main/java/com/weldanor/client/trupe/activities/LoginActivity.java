/*
 * Login screen with two ways in: email and password, or a Facebook LoginButton. It also has links
 * to registration, password recovery and the legal conditions page, plus a settings list. Enter
 * shows the spinner and runs the Saripaar Validator. On success, onValidationSucceeded sends the
 * credentials with UserHandler.login. The Facebook result comes back through onActivityResult.
 * There it is passed to the active Session; once the session is open, login() sends its token with
 * AuthServices.facebook. Both success paths store the returned user, start ListsOutputSyncService
 * with the login flag, and go to TrupeActivity. Both failure paths hide the spinner and show the
 * error in infoWindow.
 */
package com.weldanor.client.trupe.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.Window;
import com.facebook.Session;
import com.facebook.widget.LoginButton;
import com.github.rtyley.android.sherlock.roboguice.activity.RoboSherlockFragmentActivity;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.mobsandgeeks.saripaar.Rule;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.Required;
import com.weldanor.client.R;
import com.weldanor.client.app.AuthServices;
import com.weldanor.client.app.WeldanorApplication;
import com.weldanor.client.app.WeldanorError;
import com.weldanor.client.app.async.Callback;
import com.weldanor.client.app.handler.ErrorHandler;
import com.weldanor.client.app.handler.ExternalAuthHandler;
import com.weldanor.client.app.handler.PreferencesHandler;
import com.weldanor.client.app.settings.SettingsMenuConfigurator;
import com.weldanor.client.app.settings.adapter.SettingsAdapter;
import com.weldanor.client.lists.sync.service.ListsOutputSyncService;
import com.weldanor.client.trupe.handler.UserHandler;
import com.weldanor.client.trupe.model.User;

import java.util.Arrays;

import roboguice.inject.InjectView;

public class LoginActivity extends RoboSherlockFragmentActivity implements Validator.ValidationListener  {

	public final static String TAG = LoginActivity.class.getSimpleName(); 
	/**
	 * Address opened through ACTION_VIEW by the legal conditions link.
	 */
	public static final String HTTP_WELDANOR_MOBI_AVISO_LEGAL = "http://app.example/aviso-legal";

	@InjectView(R.id.trupe_login_enter_button)
	private Button enterButton;
	@InjectView(R.id.trupe_login_register_button)
	private Button registerButton;
	@InjectView(R.id.trupe_login_forget_password)
	private TextView forgetPasswordLink;
	@InjectView(R.id.trupe_login_conditions)
	private TextView legalConditionsLink;
	@InjectView(R.id.trupe_login_facebook_button)
	private LoginButton connectWithFacebook;
	@InjectView(R.id.trupe_info_window)
	private TextView infoWindow;
	@InjectView(R.id.trupe_login_settings_menu)
	private ListView settingsMenu;

	/**
	 * The order values set the check sequence: username required (1), then email format (2), then
	 * password required (3). onValidationFailed receives only the first rule that fails.
	 */
	@Email(messageResId = R.string.email_validation_fail, order=2)
	@Required(messageResId = R.string.mandatory_field_validation_fail, order=1)
	@InjectView(R.id.trupe_login_user_name)
	private EditText userName;

	@Required(messageResId = R.string.mandatory_field_validation_fail, order=3)
	@InjectView(R.id.trupe_login_user_password)
	private EditText userPassword;

	@Inject
	private UserHandler userHandler;
	@Inject @Named("facebook")
	private ExternalAuthHandler externalAuthHandler;
	@Inject
	private PreferencesHandler preferences;

	/**
	 * Created in onCreate with this activity as its target, so it checks the annotated fields of
	 * this class and reports back through the ValidationListener methods.
	 */
	private Validator validator;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.truper_login_layout);
		setTitle(getString(R.string.register));
		// The spinner stays hidden until Enter is pressed or a Facebook session opens.
		getSherlock().setProgressBarIndeterminateVisibility(false);
		configureSettingsMenu();
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		registerButton.setOnClickListener(registerClickListener());
		enterButton.setOnClickListener(enterClickListener());
		forgetPasswordLink.setOnClickListener(forgetPasswordClickListener());
		legalConditionsLink.setOnClickListener(legalConditionsLinkClickListener());
		// Read permissions the LoginButton asks Facebook for when the user taps it.
		connectWithFacebook.setReadPermissions(Arrays.asList("email", "user_online_presence")); 
		validator = new Validator(this);
		validator.setValidationListener(this);
	}

	private void configureSettingsMenu() {
		SettingsAdapter adapter = SettingsMenuConfigurator.createSettingsAdapter(LoginActivity.this);
		settingsMenu.setAdapter(adapter);
		AdapterView.OnItemClickListener itemClickListener = SettingsMenuConfigurator.createSettingsItemClickListener(LoginActivity.this);
		settingsMenu.setOnItemClickListener(itemClickListener);
	}

	private View.OnClickListener registerClickListener() {
		return new View.OnClickListener() {
			public void onClick(View v) {
				Intent newUserIntent = new Intent(LoginActivity.this, NewUserInfoActivity.class);
				newUserIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(newUserIntent);
			}
		};
	}

	private View.OnClickListener enterClickListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The spinner is shown before validation. onValidationFailed and the login
				// failure callback both hide it again.
				getSherlock().setProgressBarIndeterminateVisibility(true);
				infoWindow.setVisibility(View.GONE);
				validator.validate();
			}
		};
	}

	private View.OnClickListener forgetPasswordClickListener() {
		return new View.OnClickListener() {
			public void onClick(View v) {
				Intent passwordRecovery = new Intent(LoginActivity.this, PasswordRecoveryActivity.class);
				// Passes whatever has been typed as the username, so the recovery screen can start
				// with it filled in.
				if(userName.getText() != null) {
					passwordRecovery.putExtra("username", userName.getText().toString());
				}
				startActivity(passwordRecovery);
			}
		};
	}

	private View.OnClickListener legalConditionsLinkClickListener() {
		return new View.OnClickListener() {
			public void onClick(View v) {
				Intent legalConditions = new Intent(Intent.ACTION_VIEW);
				legalConditions.setData(Uri.parse(HTTP_WELDANOR_MOBI_AVISO_LEGAL));
				startActivity(legalConditions);
			}
		};
	}

	/**
	 * ValidationListener requires this; nothing has to happen before validation.
	 */
	public void preValidation() {}

	@Override
	public void onValidationSucceeded() {
		// Clears any stored user before the new attempt, so a failed login leaves no previous user
		// behind.
		preferences.cleanUserInfo();
		User user = new User(userName.getText().toString(), userPassword.getText().toString());
		userHandler.login(user, WeldanorApplication.deviceId(), new Callback<User>() {

			@Override
			public void success(User result) {
				getSherlock().setProgressBarIndeterminateVisibility(false);
				preferences.saveUserInfo(result);
				startSyncServiceAfterLogin();
				goToTrupeLoggedActivity();
			}

			@Override
			public void failure(WeldanorError error) {
				getSherlock().setProgressBarIndeterminateVisibility(false);
				Log.e(TAG, "Error trying to authenticate using user and password", error.getCause());
				ErrorHandler.showErrorInfoWindow(infoWindow, error);
			}
		});
	}

	private void startSyncServiceAfterLogin() {
		Intent listsSyncServiceIntent = new Intent(this, ListsOutputSyncService.class);
		// The extra tells the sync service that it was started right after a login.
		listsSyncServiceIntent.putExtra(ListsOutputSyncService.LOGIN_SUCCESSFULL_INTENT, true);
		startService(listsSyncServiceIntent);
	}

	private void goToTrupeLoggedActivity() {
		Intent intentTrupe = new Intent(LoginActivity.this, TrupeActivity.class);
		intentTrupe.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// finish() plus CLEAR_TOP takes the login screen out of the back stack, so Back from
		// TrupeActivity does not return here.
		finish();
		startActivity(intentTrupe);
	}

	@Override
	public void onValidationFailed(View failedView, Rule<?> failedRule) {
		getSherlock().setProgressBarIndeterminateVisibility(false);
		String message = failedRule.getFailureMessage();
		// Text fields show the message inline and take focus; any other view falls back to a short
		// toast.
		if (failedView instanceof EditText) {
			failedView.requestFocus();
			((EditText) failedView).setError(message);
		} else {
			Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * ValidationListener requires this; cancellation needs no handling.
	 */
	public void onValidationCancelled() {}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result is passed to the active Facebook Session, so it can finish the login flow
		// that the LoginButton started.
		super.onActivityResult(requestCode, resultCode, data);
		if (Session.getActiveSession() != null) {
			Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
		}

		// When the session is open after this result, the backend login runs; the spinner shows
		// until its callback ends.
		if ((Session.getActiveSession() != null) && (Session.getActiveSession().isOpened())) {
			setSupportProgressBarIndeterminateVisibility(true);
			login();
		}
	}

	private void login() {
		// The Facebook token is stored in preferences before it is sent to the backend.
		String token = Session.getActiveSession().getAccessToken();
		preferences.saveFacebookToken(token);
		userHandler.login(token, WeldanorApplication.deviceId(), AuthServices.facebook, new Callback<User>() {

			public void success(User result) {
				setSupportProgressBarIndeterminateVisibility(false);
				preferences.saveUserInfo(result);
				startSyncServiceAfterLogin();
				goToTrupeLoggedActivity();
			}

			public void failure(WeldanorError error) {
				Log.e(TAG, "Error trying to authenticate using facebook", error.getCause());
				setSupportProgressBarIndeterminateVisibility(false);
				ErrorHandler.showErrorInfoWindow(infoWindow, error);
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.settings_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;

		switch (item.getItemId()) {
		case android.R.id.home:
			// The Up arrow does the same as Back.
			onBackPressed();
			break;

		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}

		return handled;
	}

}
