package com.taobao.android.camera;

import android.hardware.Camera;

/** Hears each preview frame of the camera that {@link CameraThread} keeps open. */
public interface PreviewFrameCallback {
    void onFrame(byte[] data, Camera camera, boolean frontCamera);
}
