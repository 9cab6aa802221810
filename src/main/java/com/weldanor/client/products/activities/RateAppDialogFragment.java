/*
 * Asks the user to rate the app and records the choice through PreferencesHandler: "later" resets
 * the rate counter, while "no thanks" and "rate now" both stop further prompts, and "rate now"
 * also opens the app's store page. Each button closes the dialog after its action.
 */
package com.weldanor.client.products.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.github.rtyley.android.sherlock.roboguice.fragment.RoboSherlockDialogFragment;
import com.google.inject.Inject;
import com.weldanor.client.R;
import com.weldanor.client.app.handler.PreferencesHandler;

public class RateAppDialogFragment extends RoboSherlockDialogFragment {

	@Inject
	private PreferencesHandler preferences;
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// Inflated with a null parent because the AlertDialog supplies the container the layout is
		// placed in.
		LinearLayout layout = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.rate_app_dialog_layout, null);
		builder.setView(layout);
		builder.setTitle(R.string.rate_app_title);
		builder.setIcon(R.drawable.ic_launcher_weldanor);
		builder.setNeutralButton(getActivity().getString(R.string.rate_later), rateLaterClickListener());
		builder.setPositiveButton(getActivity().getString(R.string.rate_now), rateNowClickListener());
		builder.setNegativeButton(getActivity().getString(R.string.no_thanks_button), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				preferences.noMoreRateAppDialog();
				dialog.dismiss();
			}
		});
		return builder.create();
	}
	
	private DialogInterface.OnClickListener rateLaterClickListener() {
		return new DialogInterface.OnClickListener() {			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Only the counter is reset, so the prompt can show again later.
				preferences.resetRateAppCounter();
				dialog.dismiss();				
			}
		};
	}
	
	private DialogInterface.OnClickListener rateNowClickListener() {
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The preference is stored before the store link opens, so the prompt stays off
				// even when no app can open the link.
				preferences.noMoreRateAppDialog();
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("market://details?id=com.weldanor.client"));
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					// No app on the device opens the store link; the prompt closes all the same.
				}
				dialog.dismiss();				
			}
		};
	}
}
