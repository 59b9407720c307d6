/*
 * Stand-in for the picture picker library (com.taobao.android.pissarro), a package of which no
 * file is in the project: written from the calls of its pages, which are.
 */
package com.taobao.android.pissarro.camera.base;

import android.hardware.Camera;

/**
 * The device camera under a CameraView: the one open, and its preview's size.
 */
public class CameraViewImpl {

    private Camera mCamera;

    public Camera getCamera() {
        return mCamera;
    }

    public void setCamera(Camera camera) {
        mCamera = camera;
    }

    public Camera.Size getPreviewSize() {
        return mCamera == null ? null : mCamera.getParameters().getPreviewSize();
    }

    /** Told when the camera cannot be opened or used. */
    public interface OnExceptionHandler {
        void onHandleException();
    }
}
