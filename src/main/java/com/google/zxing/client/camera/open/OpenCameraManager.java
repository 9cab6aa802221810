package com.google.zxing.client.camera.open;

/**
 * Gives the OpenCameraInterface that CameraManager opens the camera through.
 */
public final class OpenCameraManager {

    public OpenCameraInterface build() {
        return new DefaultOpenCameraInterface();
    }

}
