/*
 * Callback contract for reacting after a dialog has been dismissed.
 */
package com.weldanor.client.lists.fragments;

public interface DismissDialogListener {

    void dialogDismissed();
}
