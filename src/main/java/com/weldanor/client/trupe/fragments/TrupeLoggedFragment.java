/*
 * Shows the profile stored in preferences for the signed-in user and offers three actions through
 * its buttons. Edit and share start EditUserInfoActivity or ShareProductActivity. Logout sends the
 * stored auth token and device id through UserHandler. Only after the server accepts the logout
 * does the fragment close any open Facebook session, clear the stored token and user, and restart
 * TrupeActivity. The view reads the stored user and its image without null checks, so preferences
 * must hold both before this view is created.
 */
package com.weldanor.client.trupe.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.Session;
import com.github.rtyley.android.sherlock.roboguice.fragment.RoboSherlockFragment;
import com.google.inject.Inject;
import com.weldanor.client.R;
import com.weldanor.client.app.WeldanorApplication;
import com.weldanor.client.app.WeldanorError;
import com.weldanor.client.app.async.Callback;
import com.weldanor.client.app.handler.PreferencesHandler;
import com.weldanor.client.app.handler.ThirdPartyHandler;
import com.weldanor.client.app.view.NetworkCacheableImageView;
import com.weldanor.client.trupe.activities.EditUserInfoActivity;
import com.weldanor.client.trupe.activities.ShareProductActivity;
import com.weldanor.client.trupe.activities.TrupeActivity;
import com.weldanor.client.trupe.handler.UserHandler;
import com.weldanor.client.trupe.model.User;

import roboguice.inject.InjectView;

public class TrupeLoggedFragment extends RoboSherlockFragment {

	/**
	 * Used both as the log tag and as the tag passed to ThirdPartyHandler.registerError.
	 */
	public static final String TAG = TrupeLoggedFragment.class.getSimpleName();

	@Inject private UserHandler userHandler;
	@Inject private PreferencesHandler preferences;
	@Inject private ThirdPartyHandler thirdPartyHandler;

	@InjectView(R.id.truper_user_image) private NetworkCacheableImageView userImage;
	@InjectView(R.id.truper_user_info_user_mail) private TextView userMail;
	@InjectView(R.id.truper_user_info_username) private TextView userName;

	@InjectView(R.id.trupe_edit_user_info_button) private Button trupeEditUserInfoButton;
	@InjectView(R.id.trupe_logout_button) private Button trupeLogoutButton;
	@InjectView(R.id.trupe_share_button) private Button trupeShareProductButton;

	/**
	 * Read once each time the view is created, so later changes to the stored user show only when
	 * the view is recreated.
	 */
	private User user;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.trupe_logged_layout, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// The superclass call fills the @InjectView fields, so it has to come before any of them
		// is used below.
		super.onViewCreated(view, savedInstanceState);

		user = preferences.getUserInfo();
		// The mail view is filled from the username field and the name view from the nickname.
		userMail.setText(user.getUsername());
		userName.setText(user.getNickname());
		userImage.loadImage(user.getImage().getUrl(), false, false, false);

		trupeEditUserInfoButton.setOnClickListener(editUserInfoClickListener());
		trupeLogoutButton.setOnClickListener(logoutClickListener());
		trupeShareProductButton.setOnClickListener(shareProductClickListener());
	}

	private OnClickListener logoutClickListener() {
		return new OnClickListener() {

			public void onClick(View v) {
				// The spinner is turned off again in both callbacks, as long as the fragment still
				// has an activity.
				getSherlockActivity().setSupportProgressBarIndeterminateVisibility(true);
				userHandler.logout(preferences.authToken(), WeldanorApplication.deviceId(), new Callback<Void>() {

					public void success(Void result) {
						thirdPartyHandler.registerEvent("User has logged out");
						// The screen may be gone (left or rotated) by now: only its views are
						// skipped then, the logout is still kept on this device.
						if (getActivity() != null) {
							getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
						}
						if (Session.getActiveSession() != null && Session.getActiveSession().isOpened()) {
							Session.getActiveSession().closeAndClearTokenInformation();
						}
						// Local sign-out state is cleared only on success and after the Facebook
						// session, so a failed request leaves the user logged in.
						preferences.cleanTokenInfo();
						preferences.cleanUserInfo();
						if (getActivity() != null) {
							refreshActivity();
						}
					}

					// Nothing stored is touched here: the error is logged and reported, and the
					// user stays signed in.
					public void failure(WeldanorError error) {
						if (getActivity() != null) {
							getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
						}
						Log.e(TAG, "Error trying to logout", error.getCause());
						thirdPartyHandler.registerError(TAG, "Error trying to logout", error.getCause());
					}
				});
			}
		};
	}

	private OnClickListener editUserInfoClickListener() {
		return new OnClickListener() {

			public void onClick(View v) {
				Intent userInfoIntent = new Intent(getActivity(), EditUserInfoActivity.class);
				// With CLEAR_TOP, if EditUserInfoActivity is already in the task, the activities
				// above it are closed rather than stacked on.
				userInfoIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// EditUserInfoActivity reads no such extra: it always edits the stored user.
				userInfoIntent.putExtra("edit_mode", true);
				getActivity().startActivity(userInfoIntent);
			}
		};
	}

	private OnClickListener shareProductClickListener() {
		return new OnClickListener() {

			public void onClick(View v) {
				Intent intentCollaboration = new Intent(getActivity(), ShareProductActivity.class);
				intentCollaboration.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intentCollaboration);
			}
		};
	}

	/**
	 * Reached only after a successful logout with the fragment still attached. It finishes the
	 * host and starts TrupeActivity afresh, so the screen is rebuilt from the preferences that
	 * were just cleared.
	 */
	private void refreshActivity() {
		Intent intent = new Intent(getActivity(), TrupeActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// finish() only schedules the close, so getActivity() still returns the same activity for
		// the start call that follows.
		getActivity().finish();
		getActivity().startActivity(intent);
	}
}
