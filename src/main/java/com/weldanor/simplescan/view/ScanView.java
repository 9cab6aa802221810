/*
 * Camera preview surface that owns a CameraManager and, once initCamera succeeds, a ScanHandler
 * that runs decoding. Construction fixes the camera parameters (passed in or read from XML), the
 * beep and vibrate flags inside a BeepManager, and the CameraManager. The camera itself opens only
 * in initCamera, which requires a decode listener and passes it, the preview handler, the
 * multi-scan flag and the BeepManager to the new handler. Detaching quits that handler and closes
 * the camera.
 */
package com.weldanor.simplescan.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.client.BeepManager;
import com.google.zxing.client.ScanHandler;
import com.google.zxing.client.camera.CameraManager;
import com.weldanor.simplescan.R;
import com.weldanor.simplescan.camera.CameraParameters;
import com.weldanor.simplescan.camera.PreviewHandler;
import com.weldanor.simplescan.decode.DecodeListener;

import java.io.IOException;

public class ScanView extends SurfaceView  {

	private static final String TAG = ScanView.class.getSimpleName();

	private boolean autoFlashMode;

	private CameraParameters cameraParameters;
	
	private ViewFinderParameter viewFinderParameters;

	private boolean vibrateOnsilence;

	private boolean beepMode;
	
	private BeepManager beepManager;
	
	private Context context;
	
	private DecodeListener listener;
	
	private boolean hasSurface;
	
	private ScanHandler handler;
	
	private CameraManager cameraManager;
	
	private PreviewHandler previewHandler;
	
	/**
	 * Used with parameters supplied by a parent; beep, vibrate and autoflash are forced on rather
	 * than read from XML.
	 */
	public ScanView(Context context, CameraParameters cameraParam,
			ViewFinderParameter viewFinderParameters, DecodeListener listener){
		super(context);
		this.context = context;
		cameraParameters = cameraParam;
		this.viewFinderParameters = viewFinderParameters;
		this.listener = listener;
		// Flags must be set before the BeepManager is built, since it receives them at
		// construction.
		generateDefaultAttrValues();
		beepManager = new BeepManager(context, beepMode, vibrateOnsilence);
		assignHolderCallbackAndManager();

	}

	private void generateDefaultAttrValues() {
		this.autoFlashMode = true;
		this.vibrateOnsilence = true;
		this.beepMode = true;
		
	}

	/**
	 * With this constructor viewFinderParameters and the listener stay null; initCamera throws
	 * until setDecodeListener is called.
	 */
	public ScanView(Context context, AttributeSet attrs){
		super(context, attrs);
		this.context = context;
		getAttributes(attrs);
		assignHolderCallbackAndManager();
		beepManager = new BeepManager(context, beepMode, vibrateOnsilence);
	
	}

	public ScanView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs,defStyle);
		this.context = context;
		getAttributes(attrs);
		assignHolderCallbackAndManager();
		beepManager = new BeepManager(context, beepMode, vibrateOnsilence);
	}

	private void assignHolderCallbackAndManager() {
		cameraManager = new CameraManager(context,cameraParameters,viewFinderParameters);
		// Push-buffer surfaces were required for camera preview on older Android versions.
		getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	private void getAttributes(AttributeSet attrs) {
		TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.ScanView);
		this.cameraParameters = generateCameraParametersFromViewAttributes(attributes);

		this.autoFlashMode = attributes.getBoolean(R.styleable.ScanView_autoflash, true);

		this.vibrateOnsilence = attributes.getBoolean(R.styleable.ScanView_vibrateOnSilence, true);

		this.beepMode = attributes.getBoolean(R.styleable.ScanView_playBeep, true);
		
		attributes.recycle();
	}

	private CameraParameters generateCameraParametersFromViewAttributes(
			TypedArray attributes) {
		CameraParameters generatedCameraParameters = new CameraParameters();

		generatedCameraParameters.setAutoFocus(attributes.getBoolean(R.styleable.ScanView_autofocus, true));

		generatedCameraParameters.setContinuousFocus(attributes.getBoolean(R.styleable.ScanView_continuous, true));

		generatedCameraParameters.setInvertScan(attributes.getBoolean(R.styleable.ScanView_invertScan, false));
		
		return generatedCameraParameters;
	}
	
	
	@Override
	protected void onDetachedFromWindow() {
		// The handler is quit before the camera is closed, and nulled so a later initCamera builds
		// a new one.
		if (handler != null) {
			handler.quitSynchronously();
			handler = null;
		}
		cameraManager.closeDriver();
		super.onDetachedFromWindow();
	}

	/**
	 * Initialize Camera and surface
	 */
	protected void initCamera() {
		// Checked first, so a missing listener fails even when the camera is already open.
		if ( listener == null ){
			throw new IllegalArgumentException("You must set a decode listener using setDecodeListener method");
		}
		// Returns without touching the existing handler, so a second surface callback does not
		// reopen the camera.
		if (cameraManager.isOpen()) {
			Log.w(TAG,
					"initCamera() while already open -- late SurfaceView callback?");
			return;
		}
		// The handler of a camera closed since (surfaceDestroyed closes it) is quit before a new
		// one is made.
		if (handler != null) {
			handler.quitSynchronously();
			handler = null;
		}
		// Errors are logged, not thrown, and the handler stays null. If openDriver succeeded but
		// ScanHandler failed, the camera stays open.
		try {
			cameraManager.openDriver(getHolder());
			// The handler is built only after openDriver succeeds, reading multi-scan mode from
			// viewFinderParameters.
			handler = new ScanHandler(listener, cameraManager,previewHandler,viewFinderParameters.isMultiScanMode(),
					beepManager);
		} catch (IOException ioe) {
			Log.w(TAG, ioe);
		} catch (RuntimeException e) {
			Log.w(TAG, "Unexpected error initializing camera", e);
		}
	}
	
	/**
	 * Read by initCamera each time it builds a handler.
	 */
	public void setDecodeListener(DecodeListener listener){
		this.listener = listener;
	}
	
	/**
	 * Returns the instance made at construction, which ScanLayout shares with its overlay.
	 */
	public CameraManager getCameraManager(){
		return cameraManager;
	}
	
	/**
	 * Set a preview handler to do a preview when scan on Bitmap happens
	 * @param previewHandler
	 */
	public void setPreviewHandler(PreviewHandler previewHandler){
		// Read by initCamera when it builds the handler, so it must be set before that call.
		this.previewHandler = previewHandler;
	}
	
	public PreviewHandler getPreviewHandler(){
		return previewHandler;
	}

}
