/*
 * Starts an image crop through the installed apps that answer the com.android.camera.action.CROP
 * intent. doCrop queries the package manager and shows a toast when no app matches. With one match
 * it launches that app directly; with several it builds a chooser dialog over a CropOptionAdapter.
 * Every launch uses request code CROP_FROM_CAMERA, so the host activity's result handler receives
 * the crop. Cancelling the chooser deletes the captured source image through the content resolver.
 */
package com.weldanor.client.app.utils.image.handler;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.Toast;

import com.google.inject.Inject;
import com.weldanor.client.R;
import com.weldanor.client.app.utils.image.CropOption;
import com.weldanor.client.app.utils.image.adapter.CropOptionAdapter;

import java.util.ArrayList;
import java.util.List;

public class DefaultCropHandler implements CropHandler {

	private final Activity activity;

	@Inject
	public DefaultCropHandler(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void doCrop(final Uri mImageCaptureUri, final Uri cropImageUri, int height, int width) {
		final ArrayList<CropOption> cropOptions = new ArrayList<CropOption>();

		Intent nativeCropIntent = new Intent("com.android.camera.action.CROP");
		nativeCropIntent.setType("image/*");
		// Flag 0 asks for all matching activities with no extra filtering.
		List<ResolveInfo> list = activity.getPackageManager().queryIntentActivities(nativeCropIntent, 0);

		int numberOfCropOptions = list.size();

		if (numberOfCropOptions == 0) {
			Toast.makeText(activity, activity.getString(R.string.no_crop_app), Toast.LENGTH_SHORT).show();
		} else {

			// The extras go on the base intent before it is copied, so the direct launch and each
			// chooser entry all carry them.
			configureCropIntentParameters(mImageCaptureUri, cropImageUri, height, width, nativeCropIntent);

			if (numberOfCropOptions == 1) {
				Intent intent = new Intent(nativeCropIntent);
				ResolveInfo res = list.get(0);

				// An explicit component makes Android open exactly this app instead of resolving
				// the intent again.
				intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));

				activity.startActivityForResult(intent, CROP_FROM_CAMERA);
			} else {

				generateCropOptions(cropOptions, nativeCropIntent, list);

				CropOptionAdapter adapter = new CropOptionAdapter(activity, cropOptions);

				AlertDialog.Builder builder = createCropOptionsChooser(mImageCaptureUri, cropOptions, adapter);

				AlertDialog alert = builder.create();
				alert.show();
			}
		}
	}

	private void configureCropIntentParameters(final Uri mImageCaptureUri, final Uri cropImageUri, int height, int width, Intent intent) {
		intent.setData(mImageCaptureUri);
		intent.putExtra("outputX", height);
		intent.putExtra("outputY", width);
		// A 1:1 aspect keeps the crop square. With return-data false, the crop is written to
		// EXTRA_OUTPUT instead of coming back as a bitmap in the result intent.
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, cropImageUri);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
	}

	private void generateCropOptions(ArrayList<CropOption> cropOptions, Intent intent, List<ResolveInfo> list) {
		for (ResolveInfo res : list) {
			CropOption co = new CropOption();

			co.title = activity.getPackageManager().getApplicationLabel(res.activityInfo.applicationInfo);
			co.icon = activity.getPackageManager().getApplicationIcon(res.activityInfo.applicationInfo);
			// Each option gets its own copy of the configured intent, so setting a component on
			// one leaves the others unchanged.
			co.appIntent = new Intent(intent);
			co.appIntent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));

			cropOptions.add(co);
		}
	}

	private AlertDialog.Builder createCropOptionsChooser(final Uri mImageCaptureUri, final ArrayList<CropOption> cropOptions, CropOptionAdapter adapter) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(activity.getString(R.string.choose_crop_app));
		builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				// item is the clicked row's position, which indexes the same list the adapter
				// displays.
				activity.startActivityForResult(cropOptions.get(item).appIntent, CROP_FROM_CAMERA);
			}
		});

		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {

				// The null check covers calls made without a capture URI; otherwise the source
				// image is removed, since no crop will follow.
				if (mImageCaptureUri != null) {
					activity.getContentResolver().delete(mImageCaptureUri, null, null);
				}
			}
		});

		return builder;
	}

}
