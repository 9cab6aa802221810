/*
 * Two view-sizing helpers: one applies a fixed shrink-and-shift matrix to an ImageView, the other
 * converts density-independent pixels to whole pixels.
 */
package com.weldanor.client.app.utils.image;

import android.content.res.Resources;
import android.graphics.Matrix;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.ImageView;

public class ImageUtils {

	public static void setImageScaleCenter(ImageView imageToScale){
		Matrix mtrx = new Matrix();
		mtrx.postScale(0.35f, 0.35f);
		// The translation is applied after the scaling, so the -15 offset is in view pixels, not
		// in scaled image pixels.
		mtrx.postTranslate(-15, -15);
		imageToScale.setImageMatrix(mtrx);
		imageToScale.invalidate();
	}
	
	 public static int dpToPixels(int dps) {
		 DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
	     // The metrics come from the system resources, so the result follows the device density;
	     // the cast truncates, e.g. 10 dp at density 1.5 gives 15, and 3 dp gives 4.
	     return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dps, metrics);
	 }
}
