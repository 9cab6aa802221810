/*
 * Lets a logged-in user change alias, password, phone and picture, starting from the user stored
 * in PreferencesHandler. The email field is filled from the stored username and disabled. Tapping
 * the picture opens a chooser for the gallery or the camera. Before the chooser starts, the
 * capture and crop file paths are saved in preferences. onActivityResult then sends the picture to
 * CropHandler and shows the cropped result. The action-bar home item runs validateFields and
 * saveUpdatedUser. saveUpdatedUser builds a User through fillUserFields and sends it with
 * UserHandler.update; on success it stores the returned user and goes back to TrupeActivity.
 * Lifecycle and key events are passed on to ThirdPartyHandler.
 */
package com.weldanor.client.trupe.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.Window;
import com.github.rtyley.android.sherlock.roboguice.activity.RoboSherlockActivity;
import com.google.inject.Inject;
import com.weldanor.client.R;
import com.weldanor.client.app.WeldanorApplication;
import com.weldanor.client.app.WeldanorError;
import com.weldanor.client.app.async.Callback;
import com.weldanor.client.app.handler.ErrorHandler;
import com.weldanor.client.app.handler.PreferencesHandler;
import com.weldanor.client.app.handler.ThirdPartyHandler;
import com.weldanor.client.app.utils.image.Base64ImageHandler;
import com.weldanor.client.app.utils.image.handler.CropHandler;
import com.weldanor.client.app.utils.image.handler.LocalImageHandler;
import com.weldanor.client.app.utils.image.model.Image;
import com.weldanor.client.app.view.NetworkCacheableImageView;
import com.weldanor.client.trupe.handler.UserHandler;
import com.weldanor.client.trupe.model.User;

import java.io.File;

import roboguice.inject.InjectView;

public class EditUserInfoActivity extends RoboSherlockActivity {

	private static final String TAG = EditUserInfoActivity.class.getSimpleName();
	/**
	 * Request code for the image chooser. onActivityResult uses it to tell a picked or captured
	 * picture apart from a finished crop, which arrives with CropHandler.CROP_FROM_CAMERA.
	 */
	private static final int SELECT_PICTURE = 1;

	@InjectView(R.id.new_user_alias)
	private EditText userAlias;
	@InjectView(R.id.new_user_password)
	private EditText userPassword;
	@InjectView(R.id.new_user_confirm_password)
	private EditText userConfirmPassword;
	@InjectView(R.id.new_user_email)
	private EditText userEmail;
	@InjectView(R.id.new_user_phone)
	private EditText userPhone;
	@InjectView(R.id.new_user_image)
	private NetworkCacheableImageView userImage;
	@InjectView(R.id.user_info_window)
	private TextView infoWindow;
	@Inject
	private UserHandler userHandler;
	@Inject
	private PreferencesHandler preferences;
	@Inject
	private ThirdPartyHandler thirdPartyHandler;
	@Inject
	private CropHandler cropHandler;

	/**
	 * Filled from preferences by setUserInfoValuesInFields. fillUserFields declares a local with
	 * the same name, so the User it builds is never stored in this field.
	 */
	private User userInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView adds content.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.user_info_layout);
		setSupportProgressBarIndeterminateVisibility(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// Injected views can only be used once setContentView has run, so listeners are attached
		// after it.
		userImage.setOnClickListener(userImageClickListener());
		showKeyboard();
		setTitle(R.string.edit_user_title);
		// Uses both the injected views and the injected preferences, so it runs last.
		setUserInfoValuesInFields();
	}

	private void setUserInfoValuesInFields() {
		userInfo = preferences.getUserInfo();
		// The username is shown but cannot be edited; fillUserFields reads it back as the identity
		// sent with the update.
		userEmail.setEnabled(false);
		userEmail.setText(userInfo.getUsername());
		userAlias.setText(userInfo.getNickname());
		userPhone.setText(userInfo.getPhone());
		// Requires the stored user to have an Image, because its URL is read without a null check.
		userImage.loadImage(userInfo.getImage().getUrl(), false, false, false);
	}

	private View.OnClickListener userImageClickListener() {
		return new View.OnClickListener() {

			public void onClick(View v) {
				Intent pickIntent = new Intent();
				pickIntent.setType("image/*"); 
				pickIntent.setAction(Intent.ACTION_GET_CONTENT);

				Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

				// A fresh file is made for the camera output and another for the crop output.
				// Their URIs are kept in preferences, so they are still known when the results
				// arrive, even if this activity was recreated in the meantime.
				File captureFile = LocalImageHandler.generateFileForCameraCapture();
				File croppedFile = LocalImageHandler.generateFileForCameraCapture();
				preferences.saveCaptureUri(Uri.fromFile(captureFile).toString());
				preferences.saveCroppedUri(Uri.fromFile(croppedFile).toString());
				// With EXTRA_OUTPUT the camera writes into captureFile, which is why
				// onActivityResult treats a result with no content URI as a camera result.
				takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(captureFile));

				Intent chooserIntent = Intent.createChooser(pickIntent, getString(R.string.choose_image_source));
				// Adds the camera as an extra entry next to the apps that answer the gallery pick
				// intent.
				chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[] { takePhotoIntent });

				startActivityForResult(chooserIntent, SELECT_PICTURE);
			}
		};
	}

	private void showKeyboard() {
		InputMethodManager keyboardManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		keyboardManager.showSoftInput(userEmail, 0);
	}

	/**
	 * Success and failure both clear the stored capture path; only success clears the crop path,
	 * so a retry sends the picture the preview still shows. The cropped file is deleted only on
	 * success, after the upload.
	 */
	private void saveUpdatedUser() {
		User updatedUser = fillUserFields();
		userHandler.update(updatedUser, WeldanorApplication.deviceId(), new Callback<User>() {

			public void success(User result) {
				setSupportProgressBarIndeterminateVisibility(false);
				// Stores the user returned by the server, so the next setUserInfoValuesInFields
				// shows the new values.
				preferences.saveUserInfo(result);
				if(preferences.getCroppedFile() != null) {
					preferences.getCroppedFile().delete();
				}
				preferences.saveUserInfo(result);
				thirdPartyHandler.registerEvent("User edit succesfully");
				preferences.cleanCaptureInfo();
				preferences.cleanCroppedInfo();
				goToTrupeLoggedActivity();
			}

			public void failure(WeldanorError error) {
				setSupportProgressBarIndeterminateVisibility(false);
				Log.e(TAG, "Error trying to create a new user", error.getCause());
				preferences.cleanCaptureInfo();
				thirdPartyHandler.registerError(TAG, "Error trying to create a new user", error.getCause());
				ErrorHandler.showErrorInfoWindow(infoWindow, error);
			}
		});
	}

	private User fillUserFields() {
		// A blank password is sent as an empty string; validateFields lets it through only when
		// the confirmation is blank too.
		User userInfo = new User(userEmail.getText().toString(), userPassword.getText().toString());
		userInfo.setNickname(userAlias.getText().toString());
		userInfo.setPhone(userPhone.getText().toString());
		// Null when no new picture was cropped.
		userInfo.setImage(addImageInBase64());
		userInfo.setToken(preferences.authToken());
		return userInfo;
	}

	/**
	 * Returns null when preferences hold no cropped picture (no file, or the empty file left when
	 * the chooser was cancelled). Otherwise the cropped bitmap is decoded and then Base64-encoded.
	 */
	private Image addImageInBase64() {
		Image image = null;
		if (preferences.getCroppedFile() != null && preferences.getCroppedFile().length() > 0) {
			Bitmap userImageBitmap = BitmapFactory.decodeFile(preferences.getCroppedFile().getAbsolutePath());
			image = new Image();
			image.setImageBase64(Base64ImageHandler.encodeBase64(userImageBitmap));
		}
		return image;
	}

	private void goToTrupeLoggedActivity() {
		Intent intentTrupe = new Intent(EditUserInfoActivity.this, TrupeActivity.class);
		// With CLEAR_TOP, an existing TrupeActivity in the task is brought back and the activities
		// above it are closed. finish() removes this screen as well.
		intentTrupe.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		finish();
		startActivity(intentTrupe);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.add_mode_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;

		switch (item.getItemId()) {
		// The Up arrow saves the edit instead of going back. Invalid input keeps the user on this
		// screen with an error on the failing field.
		case android.R.id.home:
			setSupportProgressBarIndeterminateVisibility(false);
			infoWindow.setVisibility(View.GONE);

			if(validateFields()) {
				saveUpdatedUser();
			}
			else {
				setSupportProgressBarIndeterminateVisibility(false);			
			}
			break;

		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}
		return handled;
	}

	/**
	 * Checks run in order and stop at the first failure, and only that field gets an error. A
	 * non-empty password must be 6 to 12 characters, so "abc" (3) fails while an empty one passes.
	 * Next, the password and its confirmation must be equal. Last, a non-empty alias must match
	 * the regex in the resources.
	 */
	private boolean validateFields() {
		boolean valid = false;
		String userPasswordText = userPassword.getText().toString();
		String userAliasText = userAlias.getText().toString();

		if(!TextUtils.isEmpty(userPasswordText) && (userPasswordText.length() < 6 || userPasswordText.length() > 12)) {
			userPassword.setError(getString(R.string.password_length_validation_fail));
		}
		else if (!userPasswordText.equals(userConfirmPassword.getText().toString())) {
			userConfirmPassword.setError(getString(R.string.confirm_password_validation_fail));
		}
		else if(!TextUtils.isEmpty(userAliasText) && !userAliasText.matches(getString(R.string.username_regex))){
			userAlias.setError(getString(R.string.username_regex_validation_fail));
		}
		else {
			valid = true;
		}
		return valid;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result with no content URI and a stored capture file means the camera result.
		// Otherwise the picked content URI is cropped. Either way the output goes to the stored
		// cropped file at 200 by 200.
		if (requestCode == SELECT_PICTURE && resultCode == Activity.RESULT_OK) {

			// Camera case: the result carries no content URI, but a capture file was stored before
			// the chooser opened.
			if((data == null || data.getData() == null) && preferences.getCaptureFile() != null) {
				cropHandler.doCrop(Uri.fromFile(preferences.getCaptureFile()), Uri.fromFile(preferences.getCroppedFile()), 200, 200);
			}
			else if (data != null) {
				cropHandler.doCrop(data.getData(), Uri.fromFile(preferences.getCroppedFile()), 200, 200);
			}
		}
		// the result of the crop started above
		else if(requestCode == CropHandler.CROP_FROM_CAMERA && resultCode == Activity.RESULT_OK) {
			// The raw capture is no longer needed once cropped. The cropped file stays until the
			// upload succeeds.
			preferences.getCaptureFile().delete();
			// The preview shows the same cropped file that addImageInBase64 will encode and send.
			userImage.setImageBitmap(BitmapFactory.decodeFile(preferences.getCroppedFile().getAbsolutePath()));
		}
		else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Each lifecycle callback calls super first, then passes the event on to
		// ThirdPartyHandler.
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
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		thirdPartyHandler.onKeyUp(keyCode, event);
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		thirdPartyHandler.onResume("Edit user activity loaded", getResources().getString(R.string.adtriple_page_id_truper));
	}
}
