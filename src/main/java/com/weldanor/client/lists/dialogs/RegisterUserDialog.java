/*
 * Asks the user to sign in before sharing, with a body text that a caller can replace and a button
 * that opens LoginActivity. The text is applied when the dialog is first created, so setDialogBody
 * has to be called before that to have any effect.
 */
package com.weldanor.client.lists.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.inject.Inject;
import com.weldanor.client.R;
import com.weldanor.client.app.handler.PreferencesHandler;
import com.weldanor.client.trupe.activities.LoginActivity;

public class RegisterUserDialog extends AlertDialog {
	
	private TextView registerDialogBody;
	private String body;
	@Inject
	private PreferencesHandler preferences;
	
	@Inject
	public RegisterUserDialog(Context context) {
		super(context);
		// The layout is set here, but its body view is looked up in onCreate, once the dialog
		// content exists.
		LinearLayout dialog = (LinearLayout) getLayoutInflater().inflate(R.layout.register_to_share_layout, null);
		setView(dialog);
		setTitle(R.string.register_to_share_dialog_title);
		setButton(AlertDialog.BUTTON_POSITIVE, context.getString(R.string.i_want_to_register), registerMeClickListener());
		setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(R.string.no_thanks_button), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dismiss();
			}
		});
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerDialogBody = (TextView) findViewById(R.id.register_dialog_body);
		// TextUtils.isEmpty is true for both null and empty text, so a dialog with no body set
		// shows the default message.
		if(!TextUtils.isEmpty(body))
			registerDialogBody.setText(body);
		else
			registerDialogBody.setText(getContext().getString(R.string.no_authenticate_dialog));
	}

	private DialogInterface.OnClickListener registerMeClickListener() {
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent loginActivity = new Intent(getContext(), LoginActivity.class);
				// If LoginActivity is already in the task, the activities above it are closed so
				// that LoginActivity ends up on top.
				loginActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				getContext().startActivity(loginActivity);
			}
		};
	}

	/**
	 * Read only in onCreate, so later calls do not change a dialog that has already been created.
	 */
	public void setDialogBody(String body) {
		this.body = body;
	}
}
