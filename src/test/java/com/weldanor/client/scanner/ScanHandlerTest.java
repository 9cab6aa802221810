/*
 * Robolectric tests of the barcode scan loop, fed with EAN-13 preview frames that Frames draws and
 * passes through the shadow camera. start builds a camera manager on a plain surface with a 320 by
 * 470 parent and a manual framing rect, then a ScanHandler whose listener appends each decoded
 * text to found. scan waits until a frame is requested before supplying one, and quit stops the
 * handler and then closes the driver after any test that called start. The other tests drive the
 * ScanLayout on the home screen, and one replaces the camera shadow to model a device with no back
 * camera.
 */
package com.weldanor.client.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.google.zxing.Result;
import com.google.zxing.client.BeepManager;
import com.google.zxing.client.ScanHandler;
import com.google.zxing.client.camera.CameraManager;
import com.weldanor.client.R;
import com.weldanor.client.TestSupport;
import com.weldanor.client.products.activities.SearchProductsActivity;
import com.weldanor.simplescan.camera.CameraParameters;
import com.weldanor.simplescan.decode.DecodeListener;
import com.weldanor.simplescan.view.ScanLayout;
import com.weldanor.simplescan.view.ScanView;
import com.weldanor.simplescan.view.ViewFinderParameter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** ScanHandler's decode loop: what a frame leads to in multi-scan mode, the scan layouts' mode, and quitting. */
@RunWith(RobolectricTestRunner.class)
public class ScanHandlerTest {

	/**
	 * The same width and height go to setParentSize and to Frames.show, which scales the
	 * viewfinder by them. If they differ, the drawn code lands outside the framing rect.
	 */
	private static final int W = 320, H = 470;

	private final List<String> found = new ArrayList<String>();
	private CameraManager camera;
	private ScanHandler handler;

	private void start() throws Exception {
		camera = new CameraManager(RuntimeEnvironment.getApplication(), new CameraParameters(), new ViewFinderParameter(0, 0));
		camera.openDriver(new SurfaceView(RuntimeEnvironment.getApplication()).getHolder());
		camera.setParentSize(W, H);
		camera.setManualFramingRect();
		handler = new ScanHandler(new DecodeListener() {
			public void handleDecode(Result result, Bitmap barcode, float scale) {
				found.add(result.getText());
			}
		}, camera, null, true, new BeepManager(RuntimeEnvironment.getApplication(), false, true));
	}

	private void scan(String code) {
		// Frames.show only reaches the scanner once the preview callback holds a preview handler,
		// so the frame must be handed in after that request.
		Frames.awaitFrameAsked(camera);
		Frames.show(camera, W, H, code);
	}

	private void awaitFound(final int count) {
		TestSupport.await(count + " codes", () -> found.size() == count);
	}

	@After
	public void quit() {
		// A test that never called start leaves handler null and has nothing to release.
		if (handler == null) {
			return;
		}
		handler.quitSynchronously();
		camera.closeDriver();
	}

	@Test
	public void multiScanTakesTheSameCodeOnceWithinTheWindow() throws Exception {
		start();
		// The repeat of 4006381333931 right after itself is dropped, so found stays at 1 until
		// 9780201379624 arrives. The same first code after a different one is then taken again,
		// giving three entries.
		scan("4006381333931");
		awaitFound(1);
		scan("4006381333931");
		scan("9780201379624");
		awaitFound(2);
		scan("4006381333931");
		awaitFound(3);
		assertEquals(Arrays.asList("4006381333931", "9780201379624", "4006381333931"), found);
	}

	@Test
	public void leavingTheHomeScreenQuitsTheDecodeThreadAndReleasesTheCamera() {
		TestSupport.startWithCountry(RuntimeEnvironment.getApplication());
		ActivityController<SearchProductsActivity> home = Robolectric.buildActivity(SearchProductsActivity.class).setup();
		ScanLayout layout = (ScanLayout) home.get().findViewById(R.id.scan_search_layout);
		// Frames.open does what the surface callback would, which opens the camera and starts the
		// decode thread. The thread is read by reflection from the scan view's handler.
		Camera device = ReflectionHelpers.getField(Frames.open(layout), "camera");
		Thread decodeThread = ReflectionHelpers.getField(ReflectionHelpers.getField(layout.getChildAt(0), "handler"), "decodeThread");
		assertTrue(decodeThread.isAlive());
		// Taking the activity through pause, stop and destroy must end the decode thread and
		// release the shadow camera.
		home.pause().stop().destroy();
		assertFalse(decodeThread.isAlive());
		assertTrue(shadowOf(device).isReleased());
	}

	@Test
	@Config(qualifiers = "hdpi")
	public void theScanLayoutsViewfinderMarginsAreItsPixelsASurfaceMadeAgainQuitsTheOldHandlerAndABareLayoutDetaches() {
		TestSupport.startWithCountry(RuntimeEnvironment.getApplication());
		SearchProductsActivity home = Robolectric.buildActivity(SearchProductsActivity.class).setup().get();
		ScanLayout layout = (ScanLayout) home.findViewById(R.id.scan_search_layout);
		CameraManager cameraManager = Frames.open(layout);
		// 20dp and 40dp at 1.5 pixels a dp.
		assertEquals(30, cameraManager.getFramingRect().left);
		assertEquals(60, cameraManager.getFramingRect().top);

		ScanView scanView = (ScanView) layout.getChildAt(0);
		SurfaceHolder holder = scanView.getHolder();
		// The first handler's decode thread is kept so the test can check that destroying and
		// recreating the surface ends it.
		Thread first = ReflectionHelpers.getField(ReflectionHelpers.getField(scanView, "handler"), "decodeThread");
		layout.surfaceDestroyed(holder);
		layout.surfaceCreated(holder);
		assertFalse(first.isAlive());

		// A bare ScanLayout, with no surface ever created, is added and removed. The test passes
		// if detaching it throws nothing.
		ViewGroup parent = (ViewGroup) layout.getParent();
		ScanLayout bare = new ScanLayout(home);
		parent.addView(bare);
		parent.removeView(bare);
	}

	@Test
	@Config(shadows = NoBackCamera.class)
	public void withoutABackCameraOpeningFailsAsNoCamera() {
		CameraManager cameraManager = new CameraManager(RuntimeEnvironment.getApplication(), new CameraParameters(), new ViewFinderParameter(0, 0));
		// With the shadow's open returning null, openDriver reports the missing camera as an
		// IOException.
		assertThrows(IOException.class, () -> cameraManager.openDriver(new SurfaceView(RuntimeEnvironment.getApplication()).getHolder()));
	}

	/** A device without a back-facing camera: the platform's open gives null. */
	@Implements(Camera.class)
	public static class NoBackCamera extends ShadowCamera {
		@Implementation
		protected static Camera open() {
			return null;
		}
	}
}
