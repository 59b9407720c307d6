/*
 * Logs exceptions from the network layer, adding the error code for the two exception types that
 * carry one.
 */
package com.bralelix.common.io.net.akita.exception;

import android.content.Context;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bralelix.service.utils.Logger2;

public class BasicExceptionHandler {
    private static transient ISurgeon $surgeonFlag;

    private static final String TAG = "BasicExceptionHandler";

    /**
     * Stored for subclasses; handle itself never reads it.
     */
    protected Context mContext;

    public BasicExceptionHandler(Context context) {
        mContext = context;
    }

    /**
     * Checks the two typed cases in order and otherwise falls back to the exception's toString.
     * Each branch passes the original exception to the logger as the throwable. The
     * AkInvokeException branch builds its message from getCause().toString(), so it expects a
     * cause to be set.
     */
    public void handle(Exception exception) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1325362355")) {
            surgeon.surgeon$dispatch("-1325362355", new Object[]{this, exception});
            return;
        }

        if (exception instanceof  AkInvokeException) {
            final AkInvokeException invokeException = (AkInvokeException) exception;
            Logger2.errorWithThrowable(TAG, invokeException.code + " " + invokeException.getCause().toString(), exception);
        } else if (exception instanceof AkServerStatusException) {
            final AkServerStatusException serverStatusException = (AkServerStatusException) exception;
            Logger2.errorWithThrowable(TAG, serverStatusException.code + " " + serverStatusException.toString(), exception);
        } else {
            Logger2.errorWithThrowable(TAG, exception.toString(), exception);
        }
    }
}
