/*
 * An ImageView that shows a picture from a URL or local path through the shared BitmapLruCache.
 * loadImage first checks the memory cache; on a hit it sets the drawable at once and returns true.
 * On a miss it shows a loading placeholder or nothing, returns false, and continues in a
 * WeldanorAsyncTask. That task tries the full cache, then decodes a local file or downloads over
 * HTTP, and stores the result in the cache. onSuccess then fades the image in or picks a fallback:
 * the product no-photo drawable, a custom resource, or text drawn into a bitmap.
 */
package com.weldanor.client.app.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.weldanor.client.R;
import com.weldanor.client.app.WeldanorApplication;
import com.weldanor.client.app.async.WeldanorAsyncTask;
import com.weldanor.client.app.http.HttpRequestService;
import com.weldanor.client.app.utils.image.ImageUtils;

import java.io.InputStream;
import java.lang.ref.WeakReference;

import uk.co.senab.bitmapcache.BitmapLruCache;
import uk.co.senab.bitmapcache.CacheableBitmapDrawable;
import uk.co.senab.bitmapcache.CacheableImageView;

public class NetworkCacheableImageView extends CacheableImageView {

	public static final String FILE_PREFIX = "file:///";

	private final BitmapLruCache mCache = WeldanorApplication.getImageCache();
	/**
	 * The background task checks this before loading, and onSuccess checks it before fading in.
	 */
	private WeakReference<ImageView> mImageViewRef = new WeakReference<ImageView>(this);
	/**
	 * Zero, the default, means no custom fallback. Only the three-argument overload sets it, and
	 * the value stays for later calls on the same view.
	 */
	private int noPhotoResId;
	private BitmapFactory.Options mDecodeOpts = null;

	public NetworkCacheableImageView(Context context) {
		super(context);
	}

	public NetworkCacheableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean loadImage(final String url, boolean fullSize) {
		return this.loadImage(url, fullSize, true, true, null);
	}

	public boolean loadImage(final String url, boolean fullSize, int noPhotoResId) {
		this.noPhotoResId = noPhotoResId;
		return this.loadImage(url, fullSize, true, true, null);
	}

	public boolean loadImage(final String url, boolean fullSize, boolean loadingImage) {
		return this.loadImage(url, fullSize, loadingImage, true, null);
	}

	public boolean loadImage(final String url, boolean fullSize, boolean loadingImage, boolean ifNoPhotoPutDefault) {
		return this.loadImage(url, fullSize, loadingImage, ifNoPhotoPutDefault, null);
	}

	/**
	 * Text-only fallback: no loading image and no default photo, so a failed load draws textToShow
	 * instead.
	 */
	public boolean loadImage(final String url, String textToShow) {
		return this.loadImage(url, false, false, false, textToShow);
	}

	public boolean loadImage(final String url, boolean fullSize, boolean loadingImage, final boolean ifNoPhotoPutDefault, final String textToShow) {

		// Only the memory layer is checked here, on the calling thread; the full cache lookup
		// waits for the background task.
		BitmapDrawable imageCached = mCache.getFromMemoryCache(url);
		if (imageCached != null) {
			setImageDrawable(imageCached);
			return true;
		} else {
			if (loadingImage) {
				setImageResource(R.drawable.product_image_loading);
			} else {
				setImageDrawable(null);
			}

			if (!fullSize) {
				BitmapFactory.Options decodeOpts = new BitmapFactory.Options();
				decodeOpts.inDensity = 320;
			}

			new WeldanorAsyncTask<CacheableBitmapDrawable>(getContext()) {

				@Override
				public CacheableBitmapDrawable call() throws Exception {
					if (mImageViewRef.get() == null) {
						return null;
					}
					CacheableBitmapDrawable result = mCache.get(url, mDecodeOpts);
					if (result == null) {
						if (url.startsWith(FILE_PREFIX) || url.startsWith("/")) {
							Log.d(NetworkCacheableImageView.class.getSimpleName(), "Decoding file: " + url);
							Bitmap image = BitmapFactory.decodeFile(url.startsWith(FILE_PREFIX) ? Uri.parse(url).getPath() : url);
							result = mCache.put(url, image);
						} else {
							Log.d(NetworkCacheableImageView.class.getSimpleName(), "Downloading: " + url);
							HttpRequestService httpService = new HttpRequestService();
							InputStream imageStream = httpService.getImage(url);
							result = mCache.put(url, imageStream, mDecodeOpts);
						}
					} else {
						Log.d(NetworkCacheableImageView.class.getSimpleName(), "Got from Cache: " + url);
					}

					return result;
				}

				@Override
				protected void onSuccess(CacheableBitmapDrawable result) throws Exception {
					ImageView iv = mImageViewRef.get();
					// A null result with the default wanted and no custom id shows
					// product_square_nophoto, and with a custom id shows that resource. A null
					// result without the default but with text draws the text. Everything else,
					// including null with neither, reaches the fade-in branch.
					if (!(result == null && ifNoPhotoPutDefault && noPhotoResId == 0)) {
						if (result == null && ifNoPhotoPutDefault && noPhotoResId > 0) {
							setImageResource(noPhotoResId);
						} else if (result == null && !(ifNoPhotoPutDefault) && !(TextUtils.isEmpty(textToShow))) {
							Bitmap bmp = generateTextBitmap(textToShow);
							setImageBitmap(bmp);
						} else {
							if (iv != null) {
								Animation fadeAnimation = AnimationUtils.loadAnimation(NetworkCacheableImageView.this.getContext(), android.R.anim.fade_in);
								// The fade lasts one second, overriding the platform animation's
								// own duration.
								fadeAnimation.setDuration(1000L);
								iv.setImageDrawable(result);
								iv.startAnimation(fadeAnimation);
							}
						}
					} else {
						setImageResource(R.drawable.product_square_nophoto);
					}
				}

				@Override
				protected void onException(Exception e) throws RuntimeException {
					// On errors only the text fallback is applied; otherwise the placeholder set
					// before the task stays.
					if (!(ifNoPhotoPutDefault) && !(TextUtils.isEmpty(textToShow))) {
						Bitmap bmp = generateTextBitmap(textToShow);
						setImageBitmap(bmp);
					}
					Log.w(NetworkCacheableImageView.class.getSimpleName(), "Error trying to download image " + url, e);
				}

			}.execute();

			return false;
		}
	}

	private Bitmap generateTextBitmap(String textToShow) {
		Bitmap.Config conf = Bitmap.Config.ARGB_8888;
		// The bitmap is 100 by 60 dp, so its pixel size grows with density, e.g. 200 by 120 px at
		// density 2.0.
		Bitmap bmp = Bitmap.createBitmap(ImageUtils.dpToPixels(100), ImageUtils.dpToPixels(60), conf);
		Canvas canvas = new Canvas(bmp);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Typeface font = Typeface.createFromAsset(getContext().getAssets(), "fonts/chalettokyo.ttf");
		paint.setTypeface(font);
		paint.setTextSize(ImageUtils.dpToPixels(19)); 
		// The text starts 5 px from the left, with its baseline at half of this view's current
		// height.
		canvas.drawText(textToShow, 5, getHeight() / 2, paint);
		return bmp;
	}
}
