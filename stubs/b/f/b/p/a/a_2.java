/*
 * Stand-in for ZXing's scan launcher under the obfuscated name that the debug and settings pages
 * call (the library itself, zxing-android-embedded, is served): a is its request code, q sets the
 * capture screen, i starts the scan; the result carries "SCAN_RESULT".
 */
package b.f.b.p.a;

import android.app.Activity;

import com.google.zxing.integration.android.IntentIntegrator;

public class a_2 extends IntentIntegrator {
    public static final int a = REQUEST_CODE;

    public a_2(Activity activity) {
        super(activity);
    }

    public a_2 q(Class<?> captureActivity) {
        setCaptureActivity(captureActivity);
        return this;
    }

    public void i() {
        initiateScan();
    }
}
