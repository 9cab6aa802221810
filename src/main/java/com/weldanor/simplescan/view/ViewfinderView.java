package com.weldanor.simplescan.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.google.zxing.client.camera.CameraManager;
import com.weldanor.simplescan.R;

/**
 * Drawn over the camera preview: darkens all but the framing rectangle, marks its middle with a
 * line and, when showCapture is set, shows the image of the last barcode found inside it.
 */
public class ViewfinderView extends View {

	private static final int CAPTURE_ALPHA = 0xA0;

	private final CameraManager cameraManager;

	private final boolean showCapture;

	private final Paint paint;

	private final int maskColor;

	private final int resultColor;

	private final int laserColor;

	private Bitmap resultBitmap;

	public ViewfinderView(Context context, CameraManager cameraManager, boolean showCapture) {
		super(context);
		this.cameraManager = cameraManager;
		this.showCapture = showCapture;
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		Resources resources = getResources();
		maskColor = resources.getColor(R.color.viewfinder_mask);
		resultColor = resources.getColor(R.color.result_view);
		laserColor = resources.getColor(R.color.viewfinder_laser);
	}

	@Override
	public void onDraw(Canvas canvas) {
		Rect frame = cameraManager.getFramingRect();
		if (frame == null) {
			return;
		}
		int width = canvas.getWidth();
		int height = canvas.getHeight();
		boolean capture = showCapture && resultBitmap != null;
		paint.setColor(capture ? resultColor : maskColor);
		canvas.drawRect(0, 0, width, frame.top, paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
		canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
		canvas.drawRect(0, frame.bottom, width, height, paint);
		if (capture) {
			paint.setAlpha(CAPTURE_ALPHA);
			canvas.drawBitmap(resultBitmap, null, frame, paint);
		} else {
			paint.setColor(laserColor);
			int middle = frame.height() / 2 + frame.top;
			canvas.drawRect(frame.left + 2, middle - 1, frame.right - 1, middle + 2, paint);
		}
	}

	/**
	 * Shows the image of a barcode found (when showCapture is set); null clears it.
	 */
	public void drawResultBitmap(Bitmap barcode) {
		resultBitmap = barcode;
		invalidate();
	}

}
