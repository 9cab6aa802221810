/*
 * Exercises NetworkCacheableImageView loading. A URL under the served statics address is fetched
 * in the background the first time, and a second view finds it already in memory. A PNG written to
 * the app's files directory is decoded both from its path and from its file URI. loadImage's
 * boolean result tells whether the image was ready at once, and the drawable becoming a
 * CacheableBitmapDrawable marks a finished load.
 */
package com.weldanor.client.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import com.weldanor.client.TestSupport;
import com.weldanor.client.app.view.NetworkCacheableImageView;
import com.weldanor.client.products.activities.SearchProductsActivity;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import uk.co.senab.bitmapcache.CacheableBitmapDrawable;

/** Images come over HTTP from the served statics URL, then from memory, or from a local file. */
@RunWith(RobolectricTestRunner.class)
public class ImagesTest {

	@Test
	public void anImageIsDownloadedOnceThenTakenFromMemoryAndALocalFileIsDecoded() throws Exception {
		String url = ProductsFixtures.start().getProductsStaticsUrl() + "/g4.png";
		Activity activity = Robolectric.buildActivity(SearchProductsActivity.class).setup().get();
		NetworkCacheableImageView downloaded = new NetworkCacheableImageView(activity);
		// false: the image is not cached yet, so it downloads in the background.
		assertFalse(downloaded.loadImage(url, false));
		TestSupport.await("the downloaded image", () -> downloaded.getDrawable() instanceof CacheableBitmapDrawable);
		// A fresh view gets true for the same URL, the image now held in memory.
		assertTrue(new NetworkCacheableImageView(activity).loadImage(url, false));

		File file = new File(activity.getFilesDir(), "unknown_8419999000007.png");
		// A 30 by 20 image whose width identifies it once decoded.
		ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "png", file);
		NetworkCacheableImageView local = new NetworkCacheableImageView(activity);
		local.loadImage(file.getAbsolutePath(), true);
		TestSupport.await("the local image", () -> local.getDrawable() instanceof CacheableBitmapDrawable);
		// A width of 30 matches the written file, so that file was decoded.
		assertEquals(30, ((BitmapDrawable) local.getDrawable()).getBitmap().getWidth());
		NetworkCacheableImageView byUri = new NetworkCacheableImageView(activity);
		// The same file as a file URI string decodes to the same 30-pixel width.
		byUri.loadImage(Uri.fromFile(file).toString(), true);
		TestSupport.await("the image at a file URL", () -> byUri.getDrawable() instanceof CacheableBitmapDrawable);
		assertEquals(30, ((BitmapDrawable) byUri.getDrawable()).getBitmap().getWidth());
	}
}
