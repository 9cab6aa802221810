/*
 * Asks for a name for a new list, reusing the rename layout, then stores that name on the MyList
 * it was given and adds it through ListsHandler. On success it shows a short toast with the list
 * name before closing; on failure it closes without a message.
 */
package com.weldanor.client.lists.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.weldanor.client.R;
import com.weldanor.client.app.WeldanorError;
import com.weldanor.client.app.async.Callback;
import com.weldanor.client.lists.handler.ListsHandler;
import com.weldanor.client.lists.model.MyList;

public class NewListDialog extends AlertDialog {
	
	private ListsHandler listsHandler;
	private final MyList list;
	private EditText listName;
	
	public NewListDialog(Context context, ListsHandler listsHandler, MyList list) {
		super(context);
		this.listsHandler = listsHandler;
		this.list = list;
		
		setTitle(context.getString(R.string.new_list_title));
		
		LinearLayout dialog = (LinearLayout) getLayoutInflater().inflate(R.layout.change_list_name_dialog, null);
		listName = (EditText) dialog.findViewById(R.id.list_name_field);
		
		setView(dialog);
		setButton(AlertDialog.BUTTON_POSITIVE, context.getString(R.string.new_list), changeListNameClickListener());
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
				// With no text typed, no list is added.
				if(!TextUtils.isEmpty(listName.getText())) {
					list.setName(listName.getText().toString());
					listsHandler.addList(list, new Callback<MyList>() {
						@Override
						public void success(MyList result) {
							// The list name is put into the message string with String.format
							// before the toast is shown.
							Toast.makeText(
									getContext(), 
									String.format(getContext().getString(R.string.product_added_to_list), list.getName()), 
									Toast.LENGTH_SHORT)
							.show();
							// Dismissed after the toast is queued, since the toast is shown
							// through the context and not through this dialog.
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
