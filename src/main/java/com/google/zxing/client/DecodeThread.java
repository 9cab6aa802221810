/*
 * Runs its own looper so DecodeHandler decodes frames off the caller's thread. The caller takes
 * the handler from getHandler, which blocks until run has made it. The formats to decode reach the
 * handler as the POSSIBLE_FORMATS hint.
 */
package com.google.zxing.client;

import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.client.camera.CameraManager;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * Thread that decodes the preview frames through its DecodeHandler, away from the main thread.
 */
final class DecodeThread extends Thread {

    private final ScanHandler scanHandler;
    private final CameraManager cameraManager;
    private final Map<DecodeHintType, Object> hints;
    private final CountDownLatch handlerInitLatch;
    private Handler handler;

    DecodeThread(ScanHandler scanHandler, Collection<BarcodeFormat> decodeFormats, String characterSet,
                 CameraManager cameraManager) {
        this.scanHandler = scanHandler;
        this.cameraManager = cameraManager;
        handlerInitLatch = new CountDownLatch(1);
        hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
    }

    /**
     * Waits until the thread has made its handler.
     */
    Handler getHandler() {
        try {
            // Returns once run has counted down; an interrupt ends the wait early and may return
            // null.
            handlerInitLatch.await();
        } catch (InterruptedException ie) {
            // continue
        }
        return handler;
    }

    @Override
    public void run() {
        // Must come before the handler is made, since a Handler binds to the current thread's
        // looper.
        Looper.prepare();
        handler = new DecodeHandler(scanHandler, cameraManager, hints);
        handlerInitLatch.countDown();
        Looper.loop();
    }

}
