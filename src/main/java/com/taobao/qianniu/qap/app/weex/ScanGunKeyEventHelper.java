/*
 * Collects the characters that an external barcode scanner types as key events and reports each
 * finished code once. analysisKeyEvent appends the character of each key-down, notifies a start
 * listener on the first key of a scan and schedules performScanSuccess. That flush runs at once on
 * Enter, or after 500 ms with no further key. performScanSuccess strips newlines, passes the text
 * to the success listener and resets the buffer and the started flag. isScanGunEvent is a separate
 * static check that callers use to pick scanner events from other keys.
 */
package com.taobao.qianniu.qap.app.weex;

import android.os.Build;
import android.os.Handler;
import android.view.InputDevice;
import android.view.KeyEvent;

import com.taobao.qianniu.qap.utils.QAPLogUtils;

import java.lang.reflect.Field;

public class ScanGunKeyEventHelper {
    private static final long MESSAGE_DELAY = 500;
    private static final String TAG = "ScanGunKeyEventHelper";
    private final Handler mHandler;
    private OnScanSuccessListener mOnScanSuccessListener;
    /**
     * Characters of the scan in progress; cleared only by a flush.
     */
    private StringBuffer mStringBufferResult;
    private final Runnable mScanningFishedRunnable;
    /**
     * True from the first key-down of a scan until the flush, so onStartScan fires once per scan.
     */
    private boolean hasStartScaned;
    private OnStartScanListener mOnStartScanListener;

    public ScanGunKeyEventHelper(OnScanSuccessListener listener) {
        mOnScanSuccessListener = listener;
        mStringBufferResult = new StringBuffer();
        // A Handler made this way binds to the constructing thread's Looper, so the helper must be
        // created on a Looper thread; flushes run on that thread.
        mHandler = new Handler();
        mScanningFishedRunnable = new Runnable() {
            public void run() {
                performScanSuccess();
            }
        };
    }

    /**
     * Accepts only events from a present, non-virtual device (or, before API 16, one with a
     * non-negative id) whose hidden mIsExternal field reads true. A failure reading that field by
     * reflection yields false.
     */
    public static boolean isScanGunEvent(KeyEvent event) {
        boolean mIsExternal = false;
        InputDevice inputDevice = event.getDevice();
        if (inputDevice == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (inputDevice.isVirtual()) {
                return false;
            }
        } else if (inputDevice.getId() < 0) {
            return false;
        }
        try {
            Field field = InputDevice.class.getDeclaredField("mIsExternal");
            field.setAccessible(true);
            mIsExternal = field.getBoolean(inputDevice);
        } catch (Exception e) {
        }
        return mIsExternal;
    }

    private void performScanSuccess() {
        // Example: keys 1, 2, 3 and Enter buffer "123\n" and report "123".
        String result = mStringBufferResult.toString().replaceAll("\\n", "");
        QAPLogUtils.d(TAG, "扫码的结果: " + result);
        if (mOnScanSuccessListener != null) {
            mOnScanSuccessListener.onScanSuccess(result);
        }
        // Clearing the buffer and flag makes the next key-down start a new scan.
        mStringBufferResult.setLength(0);
        hasStartScaned = false;
    }

    public void analysisKeyEvent(KeyEvent event) {
        boolean isNumberEdit = false;
        int keyCode = event.getKeyCode();
        // Only key-down events count, so each keystroke is appended once, not again on key-up.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return;
        }
        if (!hasStartScaned) {
            if (this.mOnStartScanListener != null) {
                this.mOnStartScanListener.onStartScan();
            }
            hasStartScaned = true;
        }
        char aChar = (char) event.getUnicodeChar();
        // Left and right Shift are not appended.
        if (keyCode == KeyEvent.KEYCODE_SHIFT_RIGHT || keyCode == KeyEvent.KEYCODE_SHIFT_LEFT) {
            isNumberEdit = true;
        }
        if (!isNumberEdit) {
            this.mStringBufferResult.append(aChar);
            // Enter flushes at once. Any other key restarts the 500 ms quiet timer.
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                this.mHandler.removeCallbacks(this.mScanningFishedRunnable);
                this.mHandler.post(this.mScanningFishedRunnable);
                return;
            }
            this.mHandler.removeCallbacks(this.mScanningFishedRunnable);
            this.mHandler.postDelayed(this.mScanningFishedRunnable, MESSAGE_DELAY);
        }
    }

    /**
     * Cancels a pending flush and drops the success listener; characters already buffered are not
     * cleared.
     */
    public void onDestroy() {
        this.mHandler.removeCallbacks(this.mScanningFishedRunnable);
        mOnScanSuccessListener = null;
    }

    public void setOnStartScanListener(OnStartScanListener onStartScanListener) {
        mOnStartScanListener = onStartScanListener;
    }

    public interface OnScanSuccessListener {
        void onScanSuccess(String str);
    }

    public interface OnStartScanListener {
        void onStartScan();
    }
}
