/*
 * Drives the register, edit-profile and share-product forms under Robolectric. Native graphics
 * mode lets a real JPEG be drawn and written. setUp installs a crop app for the image crop intent
 * and a MediaScanner provider under the MediaStore authority, so the photo flow of chooser, then
 * crop activity, can run. takePhoto plays both answers and writes the crop's output file itself.
 * Local rules are checked one at a time through field errors or a toast. Server answers are read
 * from the info windows, polled with TestSupport.await, and the stored user from the
 * PreferencesHandler that setUp gets.
 */
package com.weldanor.client.trupe;

import static com.weldanor.client.trupe.TrupeAccountTest.error;
import static com.weldanor.client.trupe.TrupeAccountTest.openLogin;
import static com.weldanor.client.trupe.TrupeAccountTest.register;
import static com.weldanor.client.trupe.TrupeAccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.weldanor.client.R;
import com.weldanor.client.TestSupport;
import com.weldanor.client.app.handler.PreferencesHandler;
import com.weldanor.client.products.activities.ProductInfoActivity;
import com.weldanor.client.products.model.Product;
import com.weldanor.client.trupe.activities.EditUserInfoActivity;
import com.weldanor.client.trupe.activities.LoginActivity;
import com.weldanor.client.trupe.activities.NewUserInfoActivity;
import com.weldanor.client.trupe.activities.ShareProductActivity;
import com.weldanor.client.trupe.activities.TrupeActivity;
import com.weldanor.client.trupe.model.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The register, edit profile and share product forms, with a photo taken and cropped and shown as drawn. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TrupeFormsTest {

	private Application app;
	private PreferencesHandler preferences;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		preferences = TestSupport.startWithCountry(app);
		// One crop app is installed, as on most phones.
		ResolveInfo crop = new ResolveInfo();
		crop.activityInfo = new ActivityInfo();
		crop.activityInfo.packageName = "com.example.gallery";
		crop.activityInfo.name = "com.example.gallery.Crop";
		crop.activityInfo.applicationInfo = new ApplicationInfo();
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent("com.android.camera.action.CROP").setType("image/*"), crop);
		// Calls made to the media store authority during the photo flow now land in MediaScanner.
		Robolectric.buildContentProvider(MediaScanner.class).create(MediaStore.AUTHORITY);
	}

	/** The phone's media store, which Android asks to scan the camera's output file when the chooser starts. */
	public static class MediaScanner extends ContentProvider {
		@Override
		public Bundle call(String method, String path, Bundle extras) {
			// Answers every call with the given path as a file Uri under EXTRA_STREAM; the method
			// name and extras are ignored.
			Bundle scanned = new Bundle();
			scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			return scanned;
		}

		@Override
		public boolean onCreate() {
			// Returning true reports the provider as loaded.
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			// The remaining operations do nothing: queries, types and inserts give null, and
			// delete and update report zero rows.
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}

	@Test
	public void registerWithACroppedPhoto() throws Exception {
		LoginActivity login = openLogin();
		login.findViewById(R.id.trupe_login_register_button).performClick();
		NewUserInfoActivity form = Robolectric.buildActivity(NewUserInfoActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
		String email = "new" + System.nanoTime() + "@example.com";
		// The passwords differ, so the confirmation rule fails before any request is made. The
		// e-mail belongs to a user just registered, so once the rules pass the server refuses it.
		fillNewUser(form, register("taken").getUsername(), "secret1", "secret2", "newbie");
		shadowOf(form).clickMenuItem(android.R.id.home);
		assertEquals(app.getString(R.string.confirm_password_validation_fail), error(form, R.id.new_user_confirm_password));

		// The server refuses the taken e-mail; the retry with another still sends the cropped photo.
		type(form, R.id.new_user_confirm_password, "secret1");
		// In this first photo the camera answers no intent at all.
		takePhoto(form, R.id.new_user_image, null);
		shadowOf(form).clickMenuItem(android.R.id.home);
		// The refusal shows in user_info_window.
		TestSupport.await("the server's refusal", () -> form.findViewById(R.id.user_info_window).getVisibility() == View.VISIBLE);
		type(form, R.id.new_user_email, email);
		shadowOf(form).clickMenuItem(android.R.id.home);
		TestSupport.await("the registration", form::isFinishing);
		assertEquals(TrupeActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
		User stored = preferences.getUserInfo();
		assertEquals(email, stored.getUsername());
		assertEquals("newbie", stored.getNickname());
		// The second attempt, with a free e-mail, must still carry the cropped photo: the stored
		// image URL is a jpg under u/avatar/.
		assertTrue(stored.getImage().getUrl(), stored.getImage().getUrl().matches(".*/u/avatar/.+\\.jpg"));
		assertTrue(preferences.isUserAuthenticate());
		// After registering, the cropped file's Uri is gone from the preferences.
		assertNull(preferences.getCroppedUri());
	}

	@Test
	public void registerRulesRunInOrderAndTheServerMessageIsShown() {
		NewUserInfoActivity form = Robolectric.buildActivity(NewUserInfoActivity.class).setup().get();
		String taken = register("taken").getUsername();
		// Each row gives the e-mail, password, confirmation and alias, the field expected to fail
		// (0 for a toast) and the message. Each row fixes one more thing, so the rules show in
		// order. For the password, 3 characters (abc) and 13 (abcdefghijklm) both fail the length
		// rule, while 7 (secret1) passes. For the alias, 2 characters (an) fails, and ana, with 3,
		// passes.
		Object[][] steps = {
				{ "", "", "", "", R.id.new_user_email, R.string.mandatory_field_validation_fail },
				{ "ana@", "", "", "", R.id.new_user_email, R.string.email_validation_fail },
				{ taken, "", "", "", R.id.new_user_password, R.string.mandatory_field_validation_fail },
				{ taken, "abc", "abc", "", R.id.new_user_password, R.string.password_length_validation_fail },
				{ taken, "abcdefghijklm", "abcdefghijklm", "", R.id.new_user_password, R.string.password_length_validation_fail },
				{ taken, "secret1", "secret2", "", R.id.new_user_confirm_password, R.string.confirm_password_validation_fail },
				{ taken, "secret1", "secret1", "", 0, R.string.legal_terms_not_checked },
				{ taken, "secret1", "secret1", "ana ana", R.id.new_user_alias, R.string.username_regex_validation_fail },
				{ taken, "secret1", "secret1", "an", R.id.new_user_alias, R.string.username_length_validation_fail } };
		for (Object[] step : steps) {
			fillNewUser(form, (String) step[0], (String) step[1], (String) step[2], (String) step[3]);
			// The terms step (no field: a toast) leaves the box unticked.
			((CheckBox) form.findViewById(R.id.terms_and_condictions_checkbox)).setChecked(!step[4].equals(0));
			shadowOf(form).clickMenuItem(android.R.id.home);
			String expected = app.getString((Integer) step[5]);
			// Row 0 reads the latest toast, and every other row reads the error set on its field.
			assertEquals(expected, step[4].equals(0) ? ShadowToast.getTextOfLatestToast() : error(form, (Integer) step[4]));
		}
		// With every rule met, the taken e-mail reaches the server, whose message appears in
		// user_info_window.
		fillNewUser(form, taken, "secret1", "secret1", "ana");
		shadowOf(form).clickMenuItem(android.R.id.home);
		TextView info = (TextView) form.findViewById(R.id.user_info_window);
		TestSupport.await("the server's answer", () -> info.getVisibility() == View.VISIBLE);
		assertEquals("The user " + taken + " already exists", info.getText().toString());
	}

	@Test
	public void editTheProfile() {
		User user = register("edu");
		preferences.saveUserInfo(user);
		TrupeActivity home = Robolectric.buildActivity(TrupeActivity.class).setup().get();
		home.findViewById(R.id.trupe_edit_user_info_button).performClick();
		EditUserInfoActivity form = Robolectric.buildActivity(EditUserInfoActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		assertEquals(user.getUsername(), ((TextView) form.findViewById(R.id.new_user_email)).getText().toString());
		// The form is filled from the stored user, and the e-mail is shown but disabled, so it
		// can't be changed here.
		assertFalse(form.findViewById(R.id.new_user_email).isEnabled());
		assertEquals("edu", ((TextView) form.findViewById(R.id.new_user_alias)).getText().toString());

		type(form, R.id.new_user_alias, "eduardo");
		type(form, R.id.new_user_phone, "600123123");
		type(form, R.id.new_user_password, "secret9");
		shadowOf(form).clickMenuItem(android.R.id.home);
		// A new password without a matching confirmation is caught before saving.
		assertEquals(app.getString(R.string.confirm_password_validation_fail), error(form, R.id.new_user_confirm_password));

		type(form, R.id.new_user_confirm_password, "secret9");
		shadowOf(form).clickMenuItem(android.R.id.home);
		TestSupport.await("the update", form::isFinishing);
		// Saving finishes the form and starts the account home again.
		assertEquals(TrupeActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
		assertEquals("eduardo", preferences.getUserInfo().getNickname());
		assertEquals("600123123", preferences.getUserInfo().getPhone());
		// No photo was taken, so the stored image URL must stay as it was.
		assertEquals(user.getImage().getUrl(), preferences.getUserInfo().getImage().getUrl());
	}

	@Test
	public void editRulesAndAnExpiredSession() throws Exception {
		User user = register("eli");
		String token = user.getToken();
		// A token the server never issued makes the session invalid for the save below; the issued
		// token is kept so the user can log in again later.
		user.setToken("expired");
		preferences.saveUserInfo(user);
		EditUserInfoActivity form = Robolectric.buildActivity(EditUserInfoActivity.class).setup().get();
		type(form, R.id.new_user_password, "abcde");
		shadowOf(form).clickMenuItem(android.R.id.home);
		// Five characters fail the length rule in this form too, even though a password is
		// optional here.
		assertEquals(app.getString(R.string.password_length_validation_fail), error(form, R.id.new_user_password));

		type(form, R.id.new_user_password, "");
		type(form, R.id.new_user_alias, "eli eli");
		shadowOf(form).clickMenuItem(android.R.id.home);
		// An empty password passes, so the alias rule is reached next, and an alias with a space
		// fails it.
		assertEquals(app.getString(R.string.username_regex_validation_fail), error(form, R.id.new_user_alias));

		type(form, R.id.new_user_alias, "");
		// An empty alias passes as well. For this photo the camera answers an intent with no data.
		takePhoto(form, R.id.new_user_image, new Intent());
		shadowOf(form).clickMenuItem(android.R.id.home);
		TextView info = (TextView) form.findViewById(R.id.user_info_window);
		TestSupport.await("the server's answer", () -> info.getVisibility() == View.VISIBLE);
		// The server's refusal of the token shows in the info window, and the form stays open.
		assertEquals("The session is not valid: log in again", info.getText().toString());
		assertFalse(form.isFinishing());

		// Logged in again, the user saves once more, and the photo still shown goes with it.
		user.setToken(token);
		// The form is not rebuilt, so the save below succeeds only if the token is read from the
		// preferences again when saving.
		preferences.saveUserInfo(user);
		shadowOf(form).clickMenuItem(android.R.id.home);
		TestSupport.await("the update", form::isFinishing);
		assertTrue(preferences.getUserInfo().getImage().getUrl().matches(".*/u/avatar/.+\\.jpg"));
	}

	@Test
	public void shareAProductWithItsPhoto() throws Exception {
		TrupeActivity home = Robolectric.buildActivity(TrupeActivity.class).setup().get();
		// No user is stored in this test, yet the collaboration button on the home still opens the
		// share form.
		home.findViewById(R.id.trupe_colaboration_button).performClick();
		ShareProductActivity form = Robolectric.buildActivity(ShareProductActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		String ean = "5012345678900";
		type(form, R.id.share_product_ean, ean);
		type(form, R.id.share_product_brand, "Huerta");
		type(form, R.id.share_product_name, "Tomate frito");
		// The chooser is left without a photo: the empty file made for the crop is no picture.
		form.findViewById(R.id.share_product_image).performClick();
		shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		// The check for a picture runs at once, so the info window is read with no await.
		shadowOf(form).clickMenuItem(android.R.id.home);
		TextView info = (TextView) form.findViewById(R.id.share_product_info_window);
		assertEquals(app.getString(R.string.picture_mandatory), info.getText().toString());

		// With a cropped photo, the save goes through and a thank-you AlertDialog appears; its
		// neutral button opens the product screen.
		takePhoto(form, R.id.share_product_image, new Intent());
		shadowOf(form).clickMenuItem(android.R.id.home);
		TestSupport.await("the thank-you dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		TestSupport.await("the product screen", () -> shadowOf(form).peekNextStartedActivity() != null);
		Intent productScreen = shadowOf(form).getNextStartedActivity();
		assertEquals(ProductInfoActivity.class.getName(), productScreen.getComponent().getClassName());
		Product product = productScreen.getParcelableExtra("product");
		assertEquals(ean, product.getEAN());
		// The product passed on keeps the EAN typed, has a local row id above zero, and has an
		// image URL of digits ending in .jpg under u/.
		assertTrue(product.getLocal_id() > 0);
		assertTrue(product.getImage().getUrl(), product.getImage().getUrl().matches(".*/u/[0-9]+\\.jpg"));
	}

	@Test
	public void shareRulesRunInOrder() {
		ShareProductActivity form = Robolectric.buildActivity(ShareProductActivity.class).setup().get();
		// Each row fixes one field: an empty EAN fails first, then 123 is rejected as an invalid
		// EAN. 12345678 passes, so the empty brand and then the empty name fail next.
		String[][] steps = { { "", "", "" }, { "123", "", "" }, { "12345678", "", "" }, { "12345678", "Huerta", "" } };
		// failed[i] and messages[i] give the field and the text expected for steps[i], so the
		// three arrays must stay the same length.
		int[] failed = { R.id.share_product_ean, R.id.share_product_ean, R.id.share_product_brand, R.id.share_product_name };
		int[] messages = { R.string.mandatory_field_validation_fail, R.string.invalid_ean, R.string.mandatory_field_validation_fail,
				R.string.mandatory_field_validation_fail };
		for (int i = 0; i < steps.length; i++) {
			type(form, R.id.share_product_ean, steps[i][0]);
			type(form, R.id.share_product_brand, steps[i][1]);
			type(form, R.id.share_product_name, steps[i][2]);
			shadowOf(form).clickMenuItem(android.R.id.home);
			assertEquals(app.getString(messages[i]), error(form, failed[i]));
		}
	}

	/**
	 * Always ticks the terms box, so the terms rule passes unless the caller unticks the box
	 * afterwards, as the rules test does.
	 */
	private static void fillNewUser(Activity form, String email, String password, String confirm, String alias) {
		type(form, R.id.new_user_email, email);
		type(form, R.id.new_user_password, password);
		type(form, R.id.new_user_confirm_password, confirm);
		type(form, R.id.new_user_alias, alias);
		((CheckBox) form.findViewById(R.id.terms_and_condictions_checkbox)).setChecked(true);
	}

	/**
	 * Taps the picture, takes a photo with the camera, which answers no intent or one with no data, and crops it in the
	 * crop app, which writes the crop's file.
	 */
	private void takePhoto(Activity form, int imageId, Intent cameraResult) throws Exception {
		form.findViewById(imageId).performClick();
		// The tap starts a chooser for a result, and answering it RESULT_OK with cameraResult
		// plays the camera's return.
		Intent chooser = shadowOf(form).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		shadowOf(form).receiveResult(chooser, Activity.RESULT_OK, cameraResult);
		Intent crop = shadowOf(form).getNextStartedActivityForResult().intent;
		// The crop activity must be asked to read the camera's capture file, whose location the
		// preferences keep.
		assertEquals(Uri.fromFile(preferences.getCaptureFile()), crop.getData());
		Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		FileOutputStream out = new FileOutputStream(new File(output.getPath()));
		// Plays the crop app by writing a 200 by 200 JPEG at quality 100 to the output Uri the app
		// chose.
		Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
		out.close();
		shadowOf(form).receiveResult(crop, Activity.RESULT_OK, null);
		// Once the crop returns, the camera's capture file must have been deleted.
		assertFalse(preferences.getCaptureFile().exists());
		// Empties the queue, so the caller's next getNextStartedActivity sees only intents started
		// after the photo.
		shadowOf(form).clearNextStartedActivities();
	}
}
