/*
 * Stand-in for the hybrid web container's blow detector (WindVane; it listens to the microphone,
 * a device that is not rebuilt): with no microphone to hear, a start tells the handler it failed.
 */
package android.taobao.windvane.jsbridge.api;

import android.os.Handler;

public class BlowSensor {
    public static final int BLOW_HANDLER_BLOWING = 4101;
    public static final int BLOW_HANDLER_FAIL = 4102;

    private final Handler handler;

    public BlowSensor(Handler handler) {
        this.handler = handler;
    }

    public void start() {
        handler.sendEmptyMessage(BLOW_HANDLER_FAIL);
    }

    public void stop() {
    }
}
