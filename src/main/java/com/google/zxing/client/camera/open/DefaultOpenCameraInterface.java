package com.google.zxing.client.camera.open;

import android.hardware.Camera;

/**
 * Opens the default camera with a portrait display orientation.
 */
final class DefaultOpenCameraInterface implements OpenCameraInterface {

    public Camera open() {
        Camera camera = Camera.open();
        // Rotates the preview 90 degrees so it shows upright in portrait.
        camera.setDisplayOrientation(90);
        return camera;
    }

}
