package com.google.zxing.client.camera.open;

import android.hardware.Camera;

/**
 * Opens the default camera with a portrait display orientation.
 */
final class DefaultOpenCameraInterface implements OpenCameraInterface {

    public Camera open() {
        Camera camera = Camera.open();
        // Rotates the preview 90 degrees so it shows upright in portrait. A device without a
        // back-facing camera gives null, which goes back to the caller.
        if (camera != null) {
            camera.setDisplayOrientation(90);
        }
        return camera;
    }

}
