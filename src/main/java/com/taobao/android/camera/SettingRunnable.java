package com.taobao.android.camera;

import android.hardware.Camera;

/** A change of the open camera's settings, run on {@link CameraThread}'s worker (null when none is open). */
public interface SettingRunnable {
    void makeSetting(Camera camera);
}
