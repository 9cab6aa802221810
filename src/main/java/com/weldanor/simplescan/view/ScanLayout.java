/*
 * Stacks a full-size camera preview (ScanView) under a ViewfinderView overlay, set up from XML
 * attributes that build the CameraParameters and ViewFinderParameter handed to the preview. The
 * layout registers itself both as the preview surface's callback and as the ScanView's decode
 * listener, and it shares the ScanView's CameraManager with the overlay. On first surface creation
 * it opens the camera through ScanView.initCamera and sets the framing rectangle from its own
 * size. Decoded results are drawn on the overlay and forwarded to the BarcodeHandler, and
 * hasSurface decides when attach or surface changes reopen the camera.
 */
package com.weldanor.simplescan.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.zxing.Result;
import com.google.zxing.client.camera.CameraManager;
import com.weldanor.simplescan.R;
import com.weldanor.simplescan.camera.CameraParameters;
import com.weldanor.simplescan.camera.PreviewHandler;
import com.weldanor.simplescan.decode.BarcodeHandler;
import com.weldanor.simplescan.decode.DecodeListener;

public class ScanLayout extends FrameLayout implements DecodeListener, SurfaceHolder.Callback {

	private static final String TAG = ScanLayout.class.getSimpleName();

	private boolean autoFlashMode;

	private CameraParameters cameraParameters;
	
	private ViewFinderParameter viewFinderParameters;

	private boolean vibrateOnsilence;

	private boolean beepMode;
	
	private DecodeListener decodeListener;
	
	/**
	 * True between surfaceCreated and surfaceDestroyed; the attach and surface-change paths reopen
	 * the camera only while it is set, and surfaceCreated initializes only when it was false.
	 */
	private boolean hasSurface;
	
	private CameraManager cameraManager;
	
	private PreviewHandler previewHandler;
	
	private BarcodeHandler barcodeHandler;
	
	private Context context;
	
	private ScanView mScanView;
	
	private ViewfinderView viewFinderView;
	
	public ScanLayout(Context context){
		super(context);
		this.context = context;
	}
	
	public ScanLayout(Context context, AttributeSet attrs){
		super(context, attrs);
		this.context = context;
		// Attributes are read before children are created because the ScanView and overlay are
		// built from the parsed parameters.
		getAttributes(attrs);
		createChilds();
	}

	public ScanLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs,defStyle);
		this.context = context;
		getAttributes(attrs);
		createChilds();
	}

	private void getAttributes(AttributeSet attrs) {
		TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.ScanLayout);
		this.cameraParameters = generateCameraParametersFromViewAttributes(attributes);

		this.autoFlashMode = attributes.getBoolean(R.styleable.ScanLayout_autoflash, true);

		this.vibrateOnsilence = attributes.getBoolean(R.styleable.ScanLayout_vibrateOnSilence, true);

		this.beepMode = attributes.getBoolean(R.styleable.ScanLayout_playBeep, true);
		
		this.viewFinderParameters = generateViewFinderParameters(attributes);
		
		// The TypedArray is recycled only after every attribute has been read from it.
		attributes.recycle();
	}

	private ViewFinderParameter generateViewFinderParameters(
			TypedArray attributes) {
		// Runs from the constructor before any layout pass, so getHeight and getWidth are still 0
		// and an unset size attribute becomes 0.
		final float viewFinderHeight =attributes.getDimension(R.styleable.ScanLayout_viewFinderHeight, getHeight());
		final float viewFinderWidth =attributes.getDimension(R.styleable.ScanLayout_viewFinderWidth, getWidth());
		final float viewFinderMarginTop =attributes.getDimension(R.styleable.ScanLayout_viewFinderMarginTop, 0);
		final float viewFinderMarginLeft = attributes.getDimension(R.styleable.ScanLayout_viewFinderMarginLeft, 0);
		// Pixel sizes are truncated toward zero, so 150.7px becomes 150.
		ViewFinderParameter viewFinderParameter = new ViewFinderParameter( Float.valueOf(viewFinderWidth).intValue(), Float.valueOf(viewFinderHeight).intValue());
		// getDimension already gives pixels.
		viewFinderParameter.setMarginTop(Float.valueOf(viewFinderMarginTop).intValue());
		viewFinderParameter.setMarginLeft(Float.valueOf(viewFinderMarginLeft).intValue());
		viewFinderParameter.setShowCapture(attributes.getBoolean(R.styleable.ScanLayout_viewFinderShowCapture, false));
		viewFinderParameter.setMultiScanMode(attributes.getBoolean(R.styleable.ScanLayout_multiScanMode, false));
		return viewFinderParameter;
	}

	private CameraParameters generateCameraParametersFromViewAttributes(
			TypedArray attributes) {
		// The default constructor leaves frontLightMode false, since no XML attribute sets it
		// here; autofocus and continuous default on, invert off.
		CameraParameters generatedCameraParameters = new CameraParameters();

		generatedCameraParameters.setAutoFocus(attributes.getBoolean(R.styleable.ScanLayout_autofocus, true));

		generatedCameraParameters.setContinuousFocus(attributes.getBoolean(R.styleable.ScanLayout_continuous, true));

		generatedCameraParameters.setInvertScan(attributes.getBoolean(R.styleable.ScanLayout_invertScan, false));

		return generatedCameraParameters;
	}

	private void createChilds() {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// Order matters: the ScanView is added first so the overlay draws above it, and
		// addViewFinderView needs the cameraManager that addScanView stores.
		addScanView(params);
		addViewFinderView(params);
	}

	private void addScanView(FrameLayout.LayoutParams params) {
		final ScanView scanView =
				new ScanView( context, cameraParameters, viewFinderParameters,decodeListener);
		// The layout installs itself as listener in place of the one given to the constructor, so
		// decodes reach handleDecode.
		scanView.setDecodeListener(this);
		scanView.getHolder().addCallback(this);
		this.mScanView = scanView;
		addView(scanView,params);
		// The same CameraManager is used by the ScanView, the overlay and this layout's lifecycle
		// methods.
		cameraManager = this.mScanView.getCameraManager();
	}

	private void addViewFinderView(LayoutParams params) {
		viewFinderView = new ViewfinderView(context,cameraManager,viewFinderParameters.isShowCapture());
		this.addView(viewFinderView,params);
	}

	@Override
	public void handleDecode(Result data, Bitmap barcode, float scaleFactor) {
		// The result bitmap is drawn before the handler check, so the overlay updates even when
		// the missing-handler exception follows.
		viewFinderView.drawResultBitmap(barcode);
		if ( barcodeHandler == null ) {
			throw new IllegalArgumentException("You must set a Barcode Handler");
		}
		
		barcodeHandler.barcodeFound(data.getBarcodeFormat(), data.getText(),
				barcode);
	}
	
	public void setBarcodeHandler(BarcodeHandler barcodeHandler) {
		this.barcodeHandler = barcodeHandler;
	}
	
	/**
	 * Handed to the ScanView only in the first-time branch of surfaceCreated, so it must be set
	 * before the surface appears.
	 */
	public void setPreviewHandler(PreviewHandler previewHandler){
		this.previewHandler = previewHandler;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Log.v(TAG,"Surface created on ScanLayout");
	if (holder == null) {
	      Log.e(TAG, "*** WARNING *** surfaceCreated() gave us a null surface!");
	    }
	    if (!hasSurface) {
	      hasSurface = true;
	      if (previewHandler != null) { 
	    	  mScanView.setPreviewHandler(previewHandler);
	      }
	      mScanView.initCamera();
	      if (viewFinderParameters !=null){
	    	  Log.d(TAG,"ScanLayout width " + getWidth() + " height " + getHeight());
			  // The framing rectangle is set from this layout's current size after the camera is
			  // opened.
			  cameraManager.setParentSize(getWidth(), getHeight());
			  cameraManager.setManualFramingRect();
	      }
	    }
		
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	    // Clearing the flag lets the next surfaceCreated run full initialization again.
	    hasSurface = false;
	    cameraManager.stopPreview();
	    cameraManager.closeDriver();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		  // initCamera returns early with a warning when the camera is still open, then the
		  // preview is started.
		  if (hasSurface) {
		      mScanView.initCamera();
		      cameraManager.startPreview();
		    }
	}
	
	@Override
	protected void onAttachedToWindow(){
		 Log.v(TAG,"On Attached to window called in ScanLayout");
		 super.onAttachedToWindow();
		// After a detach closed the camera while the surface survived, this reopens it and
		// reapplies the framing rectangle.
		if (hasSurface) {
		      mScanView.initCamera();
		      if (viewFinderParameters != null) {
		    	  Log.d(TAG,"ScanLayout width " + getWidth() + " height " + getHeight());
				  cameraManager.setParentSize(getWidth(), getHeight());
				  cameraManager.setManualFramingRect();
		      }
		 }
	}
	
	@Override
	protected void onDetachedFromWindow(){
		// Closes the camera on every detach. The callback is removed only when no surface remains,
		// so a surviving surface keeps reporting here. The one-argument constructor makes no
		// children, so there is nothing to close then.
		if (cameraManager != null) {
			cameraManager.closeDriver();
		}
		if (!hasSurface && mScanView != null){
			mScanView.getHolder().removeCallback(this);
		}
		super.onDetachedFromWindow();
	}
	
    /**
     * Only stops the preview; the camera stays open, and restartCamera resumes it.
     */
    public void pauseCamera() {
		cameraManager.stopPreview();
	}
    
    public void restartCamera() {
    	cameraManager.startPreview();
    }

}
