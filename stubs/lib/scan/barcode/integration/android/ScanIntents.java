/*
 * Stand-in for the framework's scan intents (the maker's framework, not served): the request code of
 * the served ZXing scanner (zxing-android-embedded), whose result carries "SCAN_RESULT".
 */
package lib.scan.barcode.integration.android;

import com.google.zxing.integration.android.IntentIntegrator;

public class ScanIntents {
    public static final int REQUEST_CODE = IntentIntegrator.REQUEST_CODE;
}
