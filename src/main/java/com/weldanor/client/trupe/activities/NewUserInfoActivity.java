/*
 * Collects a new user's email, password, confirmation, alias, phone and an optional cropped
 * profile picture, validates them with the Saripaar validator when the action bar's up arrow is
 * pressed, and registers the user through UserHandler. Tapping the picture opens a chooser between
 * a gallery pick and a camera capture, and the capture and crop file URIs are stored in
 * PreferencesHandler first so that onActivityResult can find them after the other app returns. A
 * picked or captured picture is cropped to 200 by 200 by CropHandler, and the crop result is shown
 * in the image view. After validation succeeds, the form text and the cropped file encoded as
 * Base64 form a User, which is sent with the device id. Success stores the returned user, removes
 * the stored files and opens TrupeActivity, while failure shows the error in the info window. Each
 * lifecycle step and key-up is also forwarded to ThirdPartyHandler.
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
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.github.rtyley.android.sherlock.roboguice.activity.RoboSherlockActivity;
import com.google.inject.Inject;
import com.mobsandgeeks.saripaar.Rule;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Checked;
import com.mobsandgeeks.saripaar.annotation.ConfirmPassword;
import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.Password;
import com.mobsandgeeks.saripaar.annotation.Regex;
import com.mobsandgeeks.saripaar.annotation.Required;
import com.mobsandgeeks.saripaar.annotation.TextRule;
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

public class NewUserInfoActivity extends RoboSherlockActivity implements Validator.ValidationListener {

    public static final String TAG = NewUserInfoActivity.class.getSimpleName();
    /**
     * Passed to CropHandler.doCrop together with CROP_WIDTH, so the stored picture is 200 by 200.
     */
    public static final int CROP_HEIGHT = 200;
    public static final int CROP_WIDTH = 200;

    /**
     * Request code for the image source chooser; onActivityResult matches it to start the crop.
     */
    private static final int SELECT_PICTURE = 1;

    /**
     * The order values set the sequence in which rules are checked across all fields.
     * onValidationFailed receives one failed view and one failed rule at a time.
     */
    @Required(order = 1, messageResId = R.string.mandatory_field_validation_fail)
    @Email(order = 2, messageResId = R.string.email_validation_fail)
    @InjectView(R.id.new_user_email)
    private EditText userEmail;

    /**
     * Password rules run as not empty, then the library's password check, then a length of 6 to 12
     * characters inclusive; for example "abc12" has 5 characters and fails the order 5 rule.
     */
    @Required(order = 3, messageResId = R.string.mandatory_field_validation_fail)
    @Password(order = 4, messageResId = R.string.password_validation_fail)
    @TextRule(order = 5, minLength = 6, maxLength = 12, messageResId = R.string.password_length_validation_fail)
    @InjectView(R.id.new_user_password)
    private EditText userPassword;

    @Required(order = 6)
    @ConfirmPassword(order = 7, messageResId = R.string.confirm_password_validation_fail)
    @InjectView(R.id.new_user_confirm_password)
    private EditText userConfirmPassword;

    @Required(order = 7)
    @Checked(order = 8, messageResId = R.string.legal_terms_not_checked)
    @InjectView(R.id.terms_and_condictions_checkbox)
    private CheckBox termsAndConditions;

    @Regex(order = 8, patternResId = R.string.username_regex, messageResId = R.string.username_regex_validation_fail)
    @TextRule(order = 9, minLength = 3, maxLength = 40, messageResId = R.string.username_length_validation_fail)
    @InjectView(R.id.new_user_alias)
    private EditText userAlias;

    /**
     * Not validated; its text is sent exactly as typed.
     */
    @InjectView(R.id.new_user_phone)
    private EditText userPhone;

    /**
     * Holds the capture and crop file URIs between the chooser and onActivityResult, the auth
     * token, and the user info saved after registration.
     */
    @Inject
    private PreferencesHandler preferences;
    @Inject
    private UserHandler userHandler;
    @Inject
    private CropHandler cropHandler;
    @Inject
    private ThirdPartyHandler thirdPartyHandler;

    @InjectView(R.id.user_info_window)
    private TextView infoWindow;

    @InjectView(R.id.new_user_image)
    private NetworkCacheableImageView userImage;

    /**
     * Built in onCreate with this activity as its listener; validate() is called only from the
     * up-arrow handler.
     */
    private Validator validator;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, or Android throws when the
        // request is made.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(R.layout.user_info_layout);

        // The spinner stays hidden until the up arrow starts validation.
        getSherlock().setProgressBarIndeterminateVisibility(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        userImage.setOnClickListener(userImageClickListener());

        this.validator = new Validator(this);
        this.validator.setValidationListener(this);

        showKeyboard();

        setTitle(R.string.new_user_title);

        setTermsAndConditions();
    }

    private void setTermsAndConditions() {
        // The two strings are joined and parsed as HTML, so a link in terms_and_conditions_link
        // becomes a link span inside the checkbox label.
        StringBuffer termsAndConditionsText = new StringBuffer(getString(R.string.terms_and_conditions_no_link));
        termsAndConditionsText.append(getString(R.string.terms_and_conditions_link));

        termsAndConditions.setText(Html.fromHtml(termsAndConditionsText.toString()));
        // Without LinkMovementMethod the link text would render, but tapping it would not open it.
        termsAndConditions.setMovementMethod(LinkMovementMethod.getInstance());

    }

    private View.OnClickListener userImageClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Matches any image content a gallery or file app can return.
                Intent pickIntent = new Intent();
                pickIntent.setType("image/*");
                pickIntent.setAction(Intent.ACTION_GET_CONTENT);

                Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                // Two separate files are made, one for the camera output and one for the crop
                // output.
                File captureFile = LocalImageHandler.generateFileForCameraCapture();
                File croppedFile = LocalImageHandler.generateFileForCameraCapture();

                // Both URIs are saved before the chooser starts so onActivityResult and
                // addImageInBase64 can read them after the other app returns.
                preferences.saveCaptureUri(Uri.fromFile(captureFile).toString());
                preferences.saveCroppedUri(Uri.fromFile(croppedFile).toString());

                // The camera writes the picture into captureFile; onActivityResult treats a result
                // with no data URI as coming from the camera.
                takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(captureFile));

                Intent chooserIntent = Intent.createChooser(pickIntent, getString(R.string.choose_image_source));
                // EXTRA_INITIAL_INTENTS adds the camera option to the same chooser that lists the
                // gallery apps.
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[] {takePhotoIntent});

                startActivityForResult(chooserIntent, SELECT_PICTURE);
            }

        };
    }

    private void showKeyboard() {
        InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mgr.showSoftInput(userEmail, 0);
    }

    public void preValidation() {
        // nothing to do
    }

    @Override
    public void onValidationSucceeded() {
        saveNewUser();
    }

    @Override
    public void onValidationFailed(final View failedView, final Rule<?> failedRule) {
        // Hides the spinner that the up arrow turned on before validate().
        getSherlock().setProgressBarIndeterminateVisibility(false);

        String message = failedRule.getFailureMessage();

        // A text field gets focus and an inline error; any other view, such as the terms checkbox,
        // gets a short toast instead.
        if (failedView instanceof EditText) {
            failedView.requestFocus();
            ((EditText) failedView).setError(message);
        } else {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    public void onValidationCancelled() {
        // nothing to do
    }

    private void saveNewUser() {
        // The spinner stays on until one of the callback methods turns it off.
        getSherlock().setProgressBarIndeterminateVisibility(true);

        User newUser = fillUserFields();

        userHandler.register(newUser, WeldanorApplication.deviceId(), new Callback<User>() {
            @Override
            public void success(final User result) {
                // The returned user is stored before the cropped file is deleted, since its
                // picture has already been sent as Base64.
                preferences.saveUserInfo(result);
                if (preferences.getCroppedFile() != null && preferences.getCroppedFile().exists()) {
                    preferences.getCroppedFile().delete();
                }
                getSherlock().setProgressBarIndeterminateVisibility(false);

                thirdPartyHandler.registerEvent("New user created");

                // Clears both stored URIs, so a later registration starts without the old picture.
                preferences.cleanCaptureInfo();
                preferences.cleanCroppedInfo();

                goToTrupeLoggedActivity();
            }

            @Override
            public void failure(final WeldanorError error) {
                Log.e(TAG, "Error trying to create a new user", error.getCause());
                // The crop stays stored, so a retry sends the picture the preview still shows.
                preferences.cleanCaptureInfo();
                thirdPartyHandler.registerError(TAG, "Error trying to create a new user", error.getCause());
                getSherlock().setProgressBarIndeterminateVisibility(false);
                ErrorHandler.showErrorInfoWindow(infoWindow, error);
            }
        });
    }

    private User fillUserFields() {
        // Values are taken from the fields without trimming; the email and password go into the
        // constructor.
        User userInfo = new User(userEmail.getText().toString(), userPassword.getText().toString());
        userInfo.setNickname(userAlias.getText().toString());
        userInfo.setPhone(userPhone.getText().toString());
        userInfo.setImage(addImageInBase64());
        // The auth token comes from preferences rather than from the form.
        userInfo.setToken(preferences.authToken());

        return userInfo;
    }

    /**
     * Returns null when no cropped picture is stored (no file, or the empty file left when the
     * chooser was cancelled), so the user is registered without an image.
     */
    private Image addImageInBase64() {
        Image image = null;

        if (preferences.getCroppedFile() != null && preferences.getCroppedFile().length() > 0) {
            // Decodes the same cropped file that the crop result showed in userImage.
            Bitmap userImageBitmap = BitmapFactory.decodeFile(preferences.getCroppedFile().getAbsolutePath());

            image = new Image();
            image.setImageBase64(Base64ImageHandler.encodeBase64(userImageBitmap));
        }

        return image;
    }

    private void goToTrupeLoggedActivity() {
        Intent intentTrupe = new Intent(this, TrupeActivity.class);
        /*
         * To avoid having multiple instances of TrupeActivity, all
         * created activities after it (on top of it), will not be
         * created if we set this flags. In case it already exists, it
         * will be restarted and not created.
         */
        intentTrupe.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Finishing here keeps this form out of the back stack, so going back from TrupeActivity
        // does not return to it.
        finish();
        startActivity(intentTrupe);

    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // The same menu resource is inflated by PasswordRecoveryActivity.
        getSupportMenuInflater().inflate(R.menu.add_mode_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // The up arrow triggers validation instead of navigating. saveNewUser runs only from
            // onValidationSucceeded.
            case android.R.id.home:
                getSherlock().setProgressBarIndeterminateVisibility(true);
                // Hides any server error left from an earlier attempt before validating again.
                infoWindow.setVisibility(View.GONE);
                this.validator.validate();

                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (requestCode == SELECT_PICTURE && resultCode == Activity.RESULT_OK) {
            // A result with no content URI together with a stored capture file means the camera
            // path was used, so the saved capture file is cropped. Otherwise the picked content URI
            // in data is cropped.
            if ((data == null || data.getData() == null) && preferences.getCaptureFile() != null) {
                // Camera path, for example data is null and a capture file is stored: the capture
                // file is cropped into the stored cropped file.
                cropHandler.doCrop(Uri.fromFile(preferences.getCaptureFile()), Uri.fromFile(preferences.getCroppedFile()), CROP_WIDTH, CROP_HEIGHT);
            } else if (data != null) {
                // Gallery path: the content URI returned by the picker is cropped into the same
                // stored cropped file.
                cropHandler.doCrop(data.getData(), Uri.fromFile(preferences.getCroppedFile()), CROP_WIDTH, CROP_HEIGHT);
            }
        } else if (requestCode == CropHandler.CROP_FROM_CAMERA && resultCode == Activity.RESULT_OK) {
            // Result of the crop started above
            preferences.getCaptureFile().delete();
            // The preview shows the cropped file that addImageInBase64 later reads and encodes.
            userImage.setImageBitmap(BitmapFactory.decodeFile(preferences.getCroppedFile().getAbsolutePath()));

        } else {
            // Other request codes and cancelled results go to the superclass, leaving the stored
            // URIs unchanged.
            super.onActivityResult(requestCode, resultCode, data);
        }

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

        // Passes a page name and the page id from resources each time the screen resumes.
        thirdPartyHandler.onResume("New user activity loaded",getResources().getString(R.string.adtriple_page_id_truper));
    }
}
