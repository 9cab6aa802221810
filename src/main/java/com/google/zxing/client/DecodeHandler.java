/*
 * Runs on the DecodeThread's looper, decoding each camera frame it is sent and reporting the
 * outcome back to the ScanHandler. Each frame's luminance is rotated, then cut to the framing
 * rectangle by CameraManager.buildLuminanceSource. It is then binarized and read by a
 * MultiFormatReader set up with the thread's hints.
 */
package com.google.zxing.client;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.client.camera.CameraManager;
import com.google.zxing.common.HybridBinarizer;
import com.weldanor.simplescan.decode.DecodeStatus;

import java.io.ByteArrayOutputStream;
import java.util.Map;

/**
 * Decodes the preview frames sent to the DecodeThread and tells the ScanHandler the outcome:
 * SUCCEEDED (obj = the Result) or FAILED. Both carry the frame's thumbnail
 * as "barcode_bitmap" and its scale as "barcode_scaled_factor".
 */
final class DecodeHandler extends Handler {

    private final ScanHandler scanHandler;
    private final CameraManager cameraManager;
    private final MultiFormatReader multiFormatReader;
    /**
     * Turned off by QUIT, so frames still queued behind it are ignored.
     */
    private boolean running = true;

    DecodeHandler(ScanHandler scanHandler, CameraManager cameraManager, Map<DecodeHintType, Object> hints) {
        this.scanHandler = scanHandler;
        this.cameraManager = cameraManager;
        multiFormatReader = new MultiFormatReader();
        multiFormatReader.setHints(hints);
    }

    @Override
    public void handleMessage(Message message) {
        if (!running) {
            return;
        }
        switch (message.what) {
            // obj is the NV21 frame, arg1 and arg2 its width and height
            case DecodeStatus.DECODE_START:
                decode((byte[]) message.obj, message.arg1, message.arg2);
                break;
            case DecodeStatus.QUIT:
                running = false;
                // Quits this thread's looper, which ends DecodeThread.run.
                Looper.myLooper().quit();
                break;
        }
    }

    private void decode(byte[] data, int width, int height) {
        // The preview is shown turned 90 degrees (DefaultOpenCameraInterface), so the frame's
        // luminance is turned the same way before it is read.
        byte[] rotatedData = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                rotatedData[x * height + height - y - 1] = data[x + y * width];
            }
        }
        PlanarYUVLuminanceSource source = cameraManager.buildLuminanceSource(rotatedData, height, width);
        Result rawResult = null;
        try {
            // A frame without a readable barcode throws ReaderException, which leaves rawResult
            // null and yields FAILED.
            rawResult = multiFormatReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException re) {
            // continue
        } finally {
            // Clears the reader's state from this frame so it does not carry into the next decode.
            multiFormatReader.reset();
        }

        Message message;
        if (rawResult != null) {
            message = Message.obtain(scanHandler, DecodeStatus.SUCCEEDED, rawResult);
        } else {
            message = Message.obtain(scanHandler, DecodeStatus.FAILED);
        }
        Bundle bundle = new Bundle();
        bundleThumbnail(source, bundle);
        message.setData(bundle);
        message.sendToTarget();
    }

    private static void bundleThumbnail(PlanarYUVLuminanceSource source, Bundle bundle) {
        int[] pixels = source.renderThumbnail();
        int width = source.getThumbnailWidth();
        int height = source.getThumbnailHeight();
        // renderThumbnail gives ARGB pixels in rows of width, so width is also the stride.
        Bitmap bitmap = Bitmap.createBitmap(pixels, 0, width, width, height, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
        bundle.putByteArray("barcode_bitmap", out.toByteArray());
        // Ratio of thumbnail width to cropped-source width; for example, a 200 pixel thumbnail of
        // a 400 pixel wide source gives 0.5.
        bundle.putFloat("barcode_scaled_factor", (float) width / source.getWidth());
    }

}
