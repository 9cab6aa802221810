package com.google.zxing.client.camera.open;

import android.hardware.Camera;

/**
 * Opens the device camera.
 */
public interface OpenCameraInterface {

    Camera open();

}
