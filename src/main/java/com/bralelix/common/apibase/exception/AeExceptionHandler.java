/*
 * Turns request and business exceptions into log entries, and through handle also into short
 * toasts for the user. handleToString runs the same type checks in the same order but returns the
 * message text instead of showing it. Both stop early when no context is held. The server-error
 * toast text can be replaced by a string resource through setServerErrorResId, and that static id
 * is shared by every instance.
 */
package com.bralelix.common.apibase.exception;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.bralelix.common.apibase.pojo.OceanParam2ServerError;
import com.bralelix.common.io.net.akita.exception.AkInvokeException;
import com.bralelix.common.io.net.akita.exception.AkServerStatusException;
import com.bralelix.common.io.net.akita.exception.BasicExceptionHandler;
import com.bralelix.service.utils.Logger2;

public class AeExceptionHandler extends BasicExceptionHandler {

    private final static String TAG = "AeExceptionHandler";

    private static final String SERVER_ERROR = "Oops! The system is currently busy. Please try again later.";
    /**
     * Stays -1 until setServerErrorResId is called. Only a positive id replaces the built-in
     * English message.
     */
    private static int serverErrorResId = -1;


    public static void setServerErrorResId(@StringRes int resId) {
        serverErrorResId = resId;
    }


    public AeExceptionHandler(Context context) {
        super(context);
    }

    @Override
    public void handle(Exception e) {
        // Without a context no toast can be built, so the exception is dropped without being
        // logged.
        if (mContext == null) {
            return;
        }
        if (e instanceof AkInvokeException) {
            Throwable cause = e.getCause();
            // An invoke failure with no cause is neither logged nor shown.
            if (cause != null) {
                e.getCause().printStackTrace();
                Logger2.errorWithThrowable(TAG, ((AkInvokeException) e).code + " " + e.getCause().toString(), e);
            }
        } else if (e instanceof AkServerStatusException) {
            // The server error is read as OceanParam2ServerError. When that gives null, the log
            // uses a fixed text instead of the code and message.
            OceanParam2ServerError oceanParam2ServerError = ((AkServerStatusException) e).getServerError(OceanParam2ServerError.class);
            Logger2.errorWithThrowable(TAG, null != oceanParam2ServerError ? "HTTP SERVER_STATUS ERROR: " + oceanParam2ServerError.error_code + " " + oceanParam2ServerError.error_message : "HTTP SERVER_STATUS ERROR: Cannot get head message and code.", e);
            // Resource ids are positive, so the default -1 keeps the SERVER_ERROR text.
            if (serverErrorResId > 0) {
                Toast.makeText(mContext, serverErrorResId, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(mContext, SERVER_ERROR, Toast.LENGTH_SHORT).show();
            }
        } else if (e instanceof AeResultException) {
            String message = ((AeResultException) e).getMessage();
            // This one marker message is swapped for a fixed order-placement notice. Any other
            // message, which getMessage has already backed with an unknown-error text, is shown as
            // it is.
            if ("HAVE_HINT_WHEN_BUILD_ORDER_DETAIL_VIEW".equals(message)) {
                Toast.makeText(mContext, "Sorry, your order cannot be placed at this time.", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
            }
            Logger2.errorWithThrowable(TAG, message, e);
        } else if (e instanceof AeBusinessException) {
            AeBusinessException exception = (AeBusinessException) e;
            Logger2.errorWithThrowable(TAG, exception.toString(), exception);
            Toast.makeText(mContext, exception.toString(), Toast.LENGTH_SHORT).show();
        } else {
            // A null exception reaches this branch and is ignored.
            if (e != null) {
                Logger2.errorWithThrowable(TAG, e.toString(), e);
                Toast.makeText(mContext, e.toString(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Returns the logged text for e and shows no toast. The result is an empty string when there
     * is no context, when an invoke failure has no cause, or when e is null. A result exception
     * gives "WSMOBILE RESULT ERROR: " plus code and message, so code 500 with message x gives
     * "WSMOBILE RESULT ERROR: 500, x".
     */
    public String handleToString(Exception e) {
        String strMsg = "";
        if (mContext == null) {
            return strMsg;
        }
        if (e instanceof AkInvokeException) {
            Throwable cause = e.getCause();
            if (cause != null) {
                e.getCause().printStackTrace();
                strMsg = ((AkInvokeException) e).code + " " + e.getCause().toString();
                Logger2.errorWithThrowable(TAG, strMsg, e);
            }
        } else if (e instanceof AkServerStatusException) {
            AkServerStatusException ex = (AkServerStatusException) e;
            OceanParam2ServerError oceanParam2ServerError = ex.getServerError(OceanParam2ServerError.class);
            // Unlike handle, the fallback text here also appends the exception's code and its
            // toString.
            strMsg = null != oceanParam2ServerError ? "HTTP SERVER_STATUS ERROR: " + oceanParam2ServerError.error_code + " " + oceanParam2ServerError.error_message
                    : "HTTP SERVER_STATUS ERROR: Cannot get head message and code.other message: " + ex.code + ex.toString();
            Logger2.errorWithThrowable(TAG, strMsg, e);
        } else if (e instanceof AeResultException) {
            AeResultException ex = (AeResultException) e;
            strMsg = "WSMOBILE RESULT ERROR: " + ex.code + ", " + ((AeResultException) e).getMessage();
            Logger2.errorWithThrowable(TAG, strMsg, e);
        } else if (e instanceof AeBusinessException) {
            AeBusinessException exception = (AeBusinessException) e;
            Logger2.errorWithThrowable(TAG, exception.toString(), exception);
            strMsg = exception.toString();
        } else {
            if (e != null) {
                Logger2.errorWithThrowable(TAG, e.toString(), e);
                strMsg = e.toString();
            }
        }
        return strMsg;
    }
}
