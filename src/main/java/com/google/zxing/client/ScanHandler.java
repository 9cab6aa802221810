/*
 * Drives barcode scanning on the thread whose Looper backs this Handler. Construction starts a
 * DecodeThread, starts the camera preview and requests the first frame, and decode results come
 * back as SUCCEEDED or FAILED messages. A success beeps and goes to the DecodeListener with its
 * bitmap and scale, unless multi-scan mode sees the same text again within five seconds. A failure
 * gives the frame to the optional PreviewHandler and requests another frame. The state field lets
 * restartPreviewAndDecode request frames only from SUCCESS, and quitSynchronously stops the
 * preview and the decode thread.
 */
package com.google.zxing.client;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.camera.CameraManager;
import com.weldanor.simplescan.camera.PreviewHandler;
import com.weldanor.simplescan.decode.DecodeListener;
import com.weldanor.simplescan.decode.DecodeStatus;

import java.util.Collection;
import java.util.Date;

/**
 * This class handles all the messaging which comprises the state machine for capture.
 */
public final class ScanHandler extends Handler {

    private static final String TAG = ScanHandler.class.getSimpleName();
    /**
     * Five seconds: in multi-scan mode the same text is ignored until this long after its last
     * accepted scan.
     */
    public static final int NEXT_TIME_SCAN_SAME_BARCODE = 1000 * 5;

    private PreviewHandler previewHandler;
    /**
     * Epoch milliseconds up to which a repeat of previousScannedBarcode is suppressed.
     */
    private long nextTimeForTheSameBarcode;
    private DecodeListener listener;
    private final BeepManager beepManager;
    private DecodeThread decodeThread;
    private State state;
    private Collection<BarcodeFormat> decodeFormats;
    private CameraManager cameraManager;
    private boolean multiScanMode;
    private String previousScannedBarcode;

    private enum State {
        PREVIEW, SUCCESS, DONE
    }

    public ScanHandler(final DecodeListener listener, final CameraManager cameraManager, PreviewHandler previewHandler, boolean multiScan,
                       final BeepManager beepManager) {
        this.listener = listener;
        this.multiScanMode = multiScan;
        this.previewHandler = previewHandler;
        this.cameraManager = cameraManager;
        this.beepManager = beepManager;
        this.decodeFormats = DecodeFormatManager.PRODUCT_FORMATS;

        decodeThread = new DecodeThread(this, decodeFormats, null, cameraManager);
        decodeThread.start();
        // Starting in SUCCESS lets the restartPreviewAndDecode call below pass its check and
        // request the first frame.
        state = State.SUCCESS;

        // Start ourselves capturing previews and decoding.
        cameraManager.startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case DecodeStatus.RESTART_PREVIEW:
                Log.d(TAG, "Got restart preview message");
                restartPreviewAndDecode();
                break;
            case DecodeStatus.SUCCEEDED:
                Log.d(TAG, "Got decode succeeded message");
                state = State.SUCCESS;
                float scale = 1.0f;
                Result rawResult = (Result) message.obj;
                // Single-scan mode always reports. Multi-scan mode reports only text that differs
                // from the last accepted text or arrives after its window.
                if (!multiScanMode || !isSameBarcode(rawResult)) {
                    Bundle bundle = message.getData();
                    if (bundle != null) {
                        // Bundle.getFloat returns 0 for a missing key, so a bundle without it
                        // gives a scale of 0, not 1.
                        scale = bundle.getFloat("barcode_scaled_factor");
                    }
                    Bitmap barcode = imageProcessed(bundle);
                    previousScannedBarcode = rawResult.getText();
                    beepManager.playBeepSoundAndVibrate();
                    // Each accepted scan restarts the window: text accepted at t ms is suppressed
                    // through t + 5000.
                    nextTimeForTheSameBarcode = new Date().getTime() + NEXT_TIME_SCAN_SAME_BARCODE;
                    listener.handleDecode(rawResult, barcode, scale);
                }
                // if running multi-scan, then return to preview and scan for more
                if (multiScanMode) {
                    // Only multi-scan asks for another frame here. Single-scan stays in SUCCESS
                    // until a RESTART_PREVIEW message arrives.
                    restartPreviewAndDecode();
                }
                break;
            case DecodeStatus.FAILED:
                // The preview callback is optional; with none set, the failed frame is never
                // turned into a bitmap.
                if (previewHandler != null) {
                    scale = 1.0f;
                    Bundle bundle = message.getData();
                    if (bundle != null) {
                        scale = bundle.getFloat("barcode_scaled_factor");
                    }
                    Bitmap preview = processImagePreview(message);
                    previewHandler.previewMade(preview, scale);
                }
                // Unlike restartPreviewAndDecode, this path requests the next frame without
                // checking the current state.
                state = State.PREVIEW;
                cameraManager.requestPreviewFrame(decodeThread.getHandler(), DecodeStatus.DECODE_START, listener);
                break;

        }
    }

    private boolean isSameBarcode(final Result result) {
        boolean res = false;
        long actualTime = new Date().getTime();
        // A null previous text never counts as a repeat, and the bound is inclusive, so a scan
        // exactly at the deadline is still suppressed.
        if (previousScannedBarcode != null && previousScannedBarcode.equals(result.getText()) && actualTime <= nextTimeForTheSameBarcode) {
            res = true;

        }
        return res;
    }

    private Bitmap processImagePreview(final Message message) {
        return imageProcessed(message.getData());
    }

    private Bitmap imageProcessed(final Bundle bundle) {
        Bitmap res = null;
        if (bundle != null) {
            byte[] compressedBitmap = bundle.getByteArray("barcode_bitmap");
            if (compressedBitmap != null) {
                res = BitmapFactory.decodeByteArray(compressedBitmap, 0, compressedBitmap.length, null);
                // The copy yields a mutable ARGB_8888 bitmap.
                res = res.copy(Bitmap.Config.ARGB_8888, true);
            }
        }
        return res;
    }

    public void quitSynchronously() {
        // DONE is not SUCCESS, so a later RESTART_PREVIEW requests no frame.
        state = State.DONE;
        cameraManager.stopPreview();
        // The quit request goes to the decode thread through its own handler before the bounded
        // join.
        Message quit = Message.obtain(decodeThread.getHandler(), DecodeStatus.QUIT);
        quit.sendToTarget();
        try {
            // Wait at most half a second
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            // continue
        }

        // Be absolutely sure we don't send any queued up messages
        removeMessages(DecodeStatus.SUCCEEDED);
        removeMessages(DecodeStatus.FAILED);
    }

    private void restartPreviewAndDecode() {
        // A RESTART_PREVIEW that arrives while a frame is pending (PREVIEW) or after quitting
        // (DONE) does nothing.
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            cameraManager.requestPreviewFrame(decodeThread.getHandler(), DecodeStatus.DECODE_START, listener);
        }
    }




}
