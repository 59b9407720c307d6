/*
 * Stand-in for the other app version's QR scanner launcher (its framework, which no file holds):
 * the served zxing-android-embedded's IntentIntegrator with the capture screen and request code
 * given; the result carries "SCAN_RESULT" and "SCAN_RESULT_FORMAT".
 */
package lib.scan.barcode.client.intent;

import android.app.Activity;

import com.google.zxing.integration.android.IntentIntegrator;

public class QrScanner extends IntentIntegrator {
    public QrScanner(Activity activity) {
        super(activity);
    }

    public void startScan(int requestCode) {
        setRequestCode(requestCode);
        initiateScan();
    }
}
