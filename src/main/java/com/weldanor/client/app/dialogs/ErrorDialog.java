/*
 * Alert dialog with the warning icon and a message; its title is either the default error title
 * resource or one the caller passes in.
 */
package com.weldanor.client.app.dialogs;

import android.app.AlertDialog;
import android.content.Context;

import com.weldanor.client.R;

public class ErrorDialog extends AlertDialog {

    public ErrorDialog(Context context, String message) {
        super(context);
        setTitle(context.getString(R.string.dialog_error_title));
        setIcon(android.R.drawable.ic_dialog_alert);
        setMessage(message);
    }

    public ErrorDialog(Context context, String title, String message) {
        super(context);
        setTitle(title);
        setIcon(android.R.drawable.ic_dialog_alert);
        setMessage(message);
    }
}
