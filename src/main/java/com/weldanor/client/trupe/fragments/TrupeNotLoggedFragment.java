/*
 * Entry screen for a visitor with no stored login. One button opens ShareProductActivity and the
 * other opens LoginActivity, each with CLEAR_TOP so that activities above an existing copy of the
 * target are cleared. It holds no state and calls no handler.
 */
package com.weldanor.client.trupe.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;

import com.github.rtyley.android.sherlock.roboguice.fragment.RoboSherlockFragment;
import com.weldanor.client.R;
import com.weldanor.client.trupe.activities.LoginActivity;
import com.weldanor.client.trupe.activities.ShareProductActivity;

import roboguice.inject.InjectView;

public class TrupeNotLoggedFragment extends RoboSherlockFragment {

	/**
	 * Both buttons come from the not-logged layout and are injected when the superclass
	 * onViewCreated runs.
	 */
	@InjectView(R.id.trupe_colaboration_button) private Button trupeCollaborationButton;
	@InjectView(R.id.trupe_membership_button) private Button trupeMembershipButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.trupe_not_logged_layout, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// This must run first, because it injects the two buttons that the next lines use.
		super.onViewCreated(view, savedInstanceState);

		trupeCollaborationButton.setOnClickListener(collaborationClickListener());
		trupeMembershipButton.setOnClickListener(membershipClickListener());
	}

	private OnClickListener collaborationClickListener() {

		return new OnClickListener() {

			public void onClick(View v) {

				Intent intentCollaboration = new Intent(getActivity(), ShareProductActivity.class);
				intentCollaboration.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intentCollaboration);
			}
		};
	}

	private OnClickListener membershipClickListener() {

		return new OnClickListener() {

			public void onClick(View v) {

				// Same launch pattern as the collaboration button; only the target is
				// LoginActivity.
				Intent intentCollaboration = new Intent(getActivity(), LoginActivity.class);
				intentCollaboration.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intentCollaboration);
			}
		};
	}
}
