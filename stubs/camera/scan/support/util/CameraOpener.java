// Stand-in for the scan camera SDK's camera opener (the maker's): opens the device's first camera
// of the asked facing, or null when it has none or it is in use.
package camera.scan.support.util;

import android.hardware.Camera;

public class CameraOpener {

    public Camera open(boolean front) {
        int facing = front ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                try {
                    return Camera.open(i);
                } catch (RuntimeException e) {
                    return null;
                }
            }
        }
        return null;
    }
}
