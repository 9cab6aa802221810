package com.google.zxing.client.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.client.camera.open.OpenCameraManager;
import com.weldanor.simplescan.camera.CameraParameters;
import com.weldanor.simplescan.decode.DecodeListener;
import com.weldanor.simplescan.view.ViewFinderParameter;

import java.io.IOException;
import java.util.List;

/**
 * Opens the camera, sets it up as the CameraParameters say, hands preview frames to the decoder
 * and keeps the framing rectangle that the ViewfinderView draws and the decoder reads.
 */
public final class CameraManager {

    private static final String TAG = CameraManager.class.getSimpleName();
    private static final long AUTO_FOCUS_INTERVAL_MS = 2000L;

    private final Context context;
    private final CameraParameters cameraParameters;
    private final ViewFinderParameter viewFinderParameter;
    private final PreviewCallback previewCallback = new PreviewCallback();
    private final Handler autoFocusHandler = new Handler(Looper.getMainLooper());
    private Camera camera;
    private Point cameraResolution;
    private boolean previewing;
    private boolean autoFocus;
    private int parentWidth;
    private int parentHeight;
    private Rect framingRect;

    private final Runnable autoFocusRunnable = new Runnable() {
        @Override
        public void run() {
            requestAutoFocus();
        }
    };

    private final Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera theCamera) {
            autoFocusHandler.postDelayed(autoFocusRunnable, AUTO_FOCUS_INTERVAL_MS);
        }
    };

    public CameraManager(Context context, CameraParameters cameraParameters, ViewFinderParameter viewFinderParameter) {
        this.context = context;
        this.cameraParameters = cameraParameters;
        this.viewFinderParameter = viewFinderParameter;
    }

    /**
     * Opens the camera driver, shows its preview on the holder and sets it up.
     */
    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        Camera theCamera = camera;
        if (theCamera == null) {
            theCamera = new OpenCameraManager().build().open();
            if (theCamera == null) {
                throw new IOException("No camera could be opened");
            }
            camera = theCamera;
        }
        theCamera.setPreviewDisplay(holder);
        setDesiredCameraParameters(theCamera);
    }

    private void setDesiredCameraParameters(Camera theCamera) {
        Camera.Parameters parameters = theCamera.getParameters();
        Camera.Size size = findBestPreviewSize(parameters);
        parameters.setPreviewSize(size.width, size.height);
        List<String> focusModes = parameters.getSupportedFocusModes();
        autoFocus = false;
        if (cameraParameters.isContinuousFocus()
                && isSupported(focusModes, Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        } else if (cameraParameters.isAutoFocus() && isSupported(focusModes, Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            autoFocus = true;
        }
        theCamera.setParameters(parameters);
        cameraResolution = new Point(size.width, size.height);
        Log.d(TAG, "Camera resolution: " + cameraResolution);
    }

    /**
     * The preview size nearest to the screen, whose long side matches the camera's wide side.
     */
    private Camera.Size findBestPreviewSize(Camera.Parameters parameters) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int screenLong = Math.max(metrics.widthPixels, metrics.heightPixels);
        int screenShort = Math.min(metrics.widthPixels, metrics.heightPixels);
        Camera.Size best = parameters.getPreviewSize();
        int bestDiff = Integer.MAX_VALUE;
        for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
            int diff = Math.abs(size.width - screenLong) + Math.abs(size.height - screenShort);
            if (diff < bestDiff) {
                best = size;
                bestDiff = diff;
            }
        }
        return best;
    }

    private static boolean isSupported(List<String> values, String value) {
        return values != null && values.contains(value);
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
            if (autoFocus) {
                requestAutoFocus();
            }
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            autoFocusHandler.removeCallbacks(autoFocusRunnable);
            if (autoFocus) {
                camera.cancelAutoFocus();
            }
            camera.stopPreview();
            previewCallback.setHandler(null, 0);
            previewing = false;
        }
    }

    private synchronized void requestAutoFocus() {
        if (camera != null && previewing) {
            try {
                camera.autoFocus(autoFocusCallback);
            } catch (RuntimeException re) {
                Log.w(TAG, "Unexpected exception while focusing", re);
            }
        }
    }

    /**
     * Sends the next preview frame to the handler as message what (obj = NV21 data, arg1 and arg2
     * = its width and height). The result of its decoding goes to the listener through the
     * ScanHandler.
     */
    public synchronized void requestPreviewFrame(Handler handler, int what, DecodeListener listener) {
        if (camera != null && previewing) {
            previewCallback.setHandler(handler, what);
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }

    /**
     * Size in pixels of the view the preview fills, which the framing rectangle is placed in.
     */
    public synchronized void setParentSize(int width, int height) {
        parentWidth = width;
        parentHeight = height;
    }

    /**
     * Places the framing rectangle at the ViewFinderParameter's margins with its size (the
     * parent's when the size is 0), within the parent.
     */
    public synchronized void setManualFramingRect() {
        if (parentWidth <= 0 || parentHeight <= 0) {
            framingRect = null;
            return;
        }
        int left = Math.min(viewFinderParameter.getMarginLeft(), parentWidth);
        int top = Math.min(viewFinderParameter.getMarginTop(), parentHeight);
        int width = viewFinderParameter.getWidth() > 0 ? viewFinderParameter.getWidth() : parentWidth;
        int height = viewFinderParameter.getHeight() > 0 ? viewFinderParameter.getHeight() : parentHeight;
        framingRect = new Rect(left, top, Math.min(left + width, parentWidth), Math.min(top + height, parentHeight));
        Log.d(TAG, "Calculated manual framing rect: " + framingRect);
    }

    /**
     * The framing rectangle in the parent's pixels, or null while it is not set.
     */
    public synchronized Rect getFramingRect() {
        return framingRect;
    }

    /**
     * The part of a frame, turned upright as the screen shows it, inside the framing rectangle:
     * the whole frame while there is no framing rectangle.
     */
    public synchronized PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        Rect rect = new Rect(0, 0, width, height);
        if (framingRect != null && !framingRect.isEmpty()) {
            rect = new Rect(framingRect.left * width / parentWidth, framingRect.top * height / parentHeight,
                    framingRect.right * width / parentWidth, framingRect.bottom * height / parentHeight);
        }
        return new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top, rect.width(), rect.height(),
                false);
    }

    /**
     * Hands one preview frame to the handler that asked for it.
     */
    private final class PreviewCallback implements Camera.PreviewCallback {

        private Handler previewHandler;
        private int previewMessage;

        void setHandler(Handler previewHandler, int previewMessage) {
            this.previewHandler = previewHandler;
            this.previewMessage = previewMessage;
        }

        @Override
        public void onPreviewFrame(byte[] data, Camera theCamera) {
            Handler thePreviewHandler = previewHandler;
            if (cameraResolution != null && thePreviewHandler != null) {
                thePreviewHandler.obtainMessage(previewMessage, cameraResolution.x, cameraResolution.y, data)
                        .sendToTarget();
                previewHandler = null;
            } else {
                Log.d(TAG, "Got preview callback, but no handler or resolution available");
            }
        }

    }

}
