/*
 * Holds the outcome of a certificate check in final fields: a success flag, an error code, and an
 * optional message and cause. The static factories fix the codes for each case. Success results
 * use code 3 or a code the caller chooses, and message-based failures use code 1. logResult reads
 * the message only for failed results, and only when debug logging is enabled for its tag.
 */
package app.availability;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.errorprone.annotations.CheckReturnValue;

import javax.annotation.Nullable;

@CheckReturnValue
public class CertificatesResult {

    /**
     * Returns the shared SUCCESS instance, not a new object, so callers must not rely on getting a
     * distinct instance.
     */
    @Deprecated
    public static CertificatesResult getSuccess() {
        return SUCCESS;
    }

    /**
     * Creates a successful {@link CertificatesResult} with the given code.
     */
    public static CertificatesResult withCode(int errorCode) {
        // The success flag is true regardless of the code passed, so a caller can build a success
        // that carries any error code.
        return new CertificatesResult(true, errorCode, 1, null, null);
    }

    /**
     * Creates an unsuccessful {@link CertificatesResult} with the given codes, message and cause.
     */
    public static CertificatesResult create(int errorCode, int resolutionCode, @NonNull String message, @Nullable Throwable cause) {
        return new CertificatesResult(false, errorCode, resolutionCode, message, cause);
    }

    /**
     * Instance of {@link CertificatesResult} that represents a successful action.
     */
    public static final CertificatesResult SUCCESS = new CertificatesResult(true, 3, 1, null, null);
    public final boolean success;
    public final int errorCode;
    @Nullable
    public final String message;
    @Nullable
    public final Throwable cause;

    /**
     * Callers should use this method rather than the field, because DeferredCertificatesResult
     * overrides it to compute the text from its supplier on each call.
     */
    @Nullable
    public String getMessage() {
       return message;
    }

    /**
     * Failure with code 1 and no cause, for example when a check rejects a package with a readable
     * reason.
     */
    public static CertificatesResult withMessage(@NonNull String message) {
        return new CertificatesResult(false, 1, 5, message, null);
    }

    public static CertificatesResult withError(@NonNull String message, @NonNull Throwable throwable) {
        return new CertificatesResult(false, 1, 5, message, throwable);
    }

    /**
     * Success results return at once, so a deferred message supplier is never run for them.
     */
    public final void logResult() {
        if (success) {
            return;
        }
        // Successful results return before this check.
        boolean loggable = Log.isLoggable("GoogleCertificatesRslt", Log.DEBUG);
        if (loggable) {
            if (cause != null) {
                getMessage();
            } else {
                getMessage();
            }
        }
    }

    /**
     * The constructor keeps only success, errorCode, message and cause, so resolutionCode affects
     * nothing that the shown members read.
     */
    public CertificatesResult(boolean success, int errorCode, int resolutionCode, @Nullable String message, @Nullable Throwable cause) {

        this.success = success;
        this.errorCode = errorCode;
        this.message = message;
        this.cause = cause;
    }
}
