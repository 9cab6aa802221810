package com.weldanor.client.ads;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;

import com.weldanor.client.app.async.WeldanorAsyncTask;
import com.weldanor.client.app.http.HttpRequestService;

/**
 * Downloads an image on a background thread and shows it in an ImageView. A failed download
 * leaves the view as it was; an answer that is no picture clears it.
 */
public class ImageLoader {

	private static final String TAG = ImageLoader.class.getSimpleName();

	public void displayImage(final String url, final ImageView imageView) {
		new WeldanorAsyncTask<Bitmap>(imageView.getContext()) {

			@Override
			public Bitmap call() throws Exception {
				return BitmapFactory.decodeStream(new HttpRequestService().getImage(url));
			}

			@Override
			protected void onSuccess(Bitmap image) throws Exception {
				imageView.setImageBitmap(image);
			}

			@Override
			protected void onException(Exception e) throws RuntimeException {
				Log.w(TAG, "Error trying to download image " + url, e);
			}

		}.execute();
	}

}
