/*
 * Shows an editable name field for an existing list. On confirm it writes the new name into the
 * MyList it was given and saves it through ListsHandler, closing the dialog once the save reports
 * back, whether it succeeded or failed.
 */
package com.weldanor.client.lists.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.inject.Inject;
import com.weldanor.client.R;
import com.weldanor.client.app.WeldanorError;
import com.weldanor.client.app.async.Callback;
import com.weldanor.client.lists.handler.ListsHandler;
import com.weldanor.client.lists.model.MyList;

public class ChangeNameDialog extends AlertDialog {
	
	private ListsHandler listsHandler;
	private final MyList list;
	private EditText listName;
	
	@Inject
	public ChangeNameDialog(Context context, ListsHandler listsHandler, MyList list) {
		super(context);
		this.listsHandler = listsHandler;
		this.list = list;
		
		setTitle(context.getString(R.string.change_list_name));
		
		// Inflated without a parent because the dialog installs it as its content through setView.
		LinearLayout dialog = (LinearLayout) getLayoutInflater().inflate(R.layout.change_list_name_dialog, null);
		listName = (EditText) dialog.findViewById(R.id.list_name_field);
		
		setView(dialog);
		setButton(AlertDialog.BUTTON_POSITIVE, context.getString(R.string.change_list_name), changeListNameClickListener());
		setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(R.string.no_thanks_button), dismissClickListener());
	}
	
	private DialogInterface.OnClickListener dismissClickListener() {
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dismiss();
			}
		};
	}
	
	private DialogInterface.OnClickListener changeListNameClickListener() {
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Empty input leaves the list untouched and starts no save.
				if(!TextUtils.isEmpty(listName.getText())) {
					// The name goes onto the caller's own object, so that object holds the new
					// text before the save finishes.
					list.setName(listName.getText().toString());
					listsHandler.updateList(list, new Callback<Boolean>() {
						@Override
						public void success(Boolean result) {
							dismiss();
						}
						
						@Override
						public void failure(WeldanorError error) {
							dismiss();
						}
					});
				}
			}
		};
	}
}
