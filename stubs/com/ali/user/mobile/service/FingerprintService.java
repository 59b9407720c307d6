/*
 * Stand-in for the sign-in SDK's finger-print service (a sign-in service, not rebuilt): asks the
 * platform's finger-print reader to identify a finger, and cancels the request.
 */
package com.ali.user.mobile.service;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;

public class FingerprintService {
    private CancellationSignal cancellation;

    public synchronized void authenticate(FingerprintManager.AuthenticationCallback callback) {
        Context context = DataProviderFactory.getApplicationContext();
        FingerprintManager manager = context.getSystemService(FingerprintManager.class);
        if (manager == null || !manager.isHardwareDetected()) {
            callback.onAuthenticationError(FingerprintManager.FINGERPRINT_ERROR_HW_UNAVAILABLE, null);
            return;
        }
        cancellation = new CancellationSignal();
        manager.authenticate(null, cancellation, 0, callback, null);
    }

    public synchronized void cancelIdentify() {
        if (cancellation != null) {
            cancellation.cancel();
            cancellation = null;
        }
    }
}
