package com.weldanor.client.scanner;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.client.camera.CameraManager;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;
import com.weldanor.simplescan.view.ScanLayout;
import com.weldanor.simplescan.view.ScanView;

import org.robolectric.util.ReflectionHelpers;

import com.weldanor.client.TestSupport;

import java.util.Arrays;
import java.util.concurrent.Callable;

/** The camera is a device: the framework camera's shadow hands in preview frames drawn from a real EAN-13. */
final class Frames {

	private Frames() {
	}

	/** Does what the system does when the scan layout's surface is ready (Robolectric never does it): opens the camera. */
	static CameraManager open(ScanLayout layout) {
		ScanView scanView = (ScanView) layout.getChildAt(0);
		layout.surfaceCreated(scanView.getHolder());
		return scanView.getCameraManager();
	}

	/** Idles the main looper until the scanner asks the camera for its next preview frame. */
	static void awaitFrameAsked(final CameraManager cameraManager) {
		TestSupport.await("a frame request", new Callable<Boolean>() {
			public Boolean call() {
				return frameAsked(cameraManager);
			}
		});
	}

	static boolean frameAsked(CameraManager cameraManager) {
		return ReflectionHelpers.getField(ReflectionHelpers.getField(cameraManager, "previewCallback"), "previewHandler") != null;
	}

	/** Hands the camera one preview frame showing the code upright inside the viewfinder (null: a blank frame). */
	static void show(CameraManager cameraManager, int parentWidth, int parentHeight, String code) {
		Camera camera = ReflectionHelpers.getField(cameraManager, "camera");
		shadowOf(camera).invokePreviewCallback(frame(camera.getParameters().getPreviewSize(), cameraManager.getFramingRect(),
				parentWidth, parentHeight, code));
	}

	/** An NV21 frame of the camera's landscape size; the screen shows it turned 90 degrees. */
	private static byte[] frame(Camera.Size size, Rect viewfinder, int parentWidth, int parentHeight, String code) {
		int w = size.width, h = size.height;
		byte[] nv21 = new byte[w * h * 3 / 2];
		Arrays.fill(nv21, (byte) 0xFF);
		if (code == null) {
			return nv21;
		}
		// The viewfinder in the upright frame's pixels (h wide, w high).
		Rect box = viewfinder == null ? new Rect(0, 0, h, w) : new Rect(viewfinder.left * h / parentWidth,
				viewfinder.top * w / parentHeight, viewfinder.right * h / parentWidth, viewfinder.bottom * w / parentHeight);
		BitMatrix bars;
		try {
			bars = new EAN13Writer().encode(code, BarcodeFormat.EAN_13, box.width() * 9 / 10, box.height() / 2, null);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		int left = box.centerX() - bars.getWidth() / 2, top = box.centerY() - bars.getHeight() / 2;
		for (int y = 0; y < bars.getHeight(); y++) {
			for (int x = 0; x < bars.getWidth(); x++) {
				if (bars.get(x, y)) {
					nv21[(top + y) + (h - 1 - (left + x)) * w] = 0;
				}
			}
		}
		return nv21;
	}
}
