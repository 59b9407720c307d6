// Stand-in for the app store's split-install library (Play Core, which no registry here serves):
// the error of a failed install request, with its error code.
package com.google.android.play.core.splitinstall;

public class SplitInstallException extends RuntimeException {
    private final int errorCode;

    public SplitInstallException(int errorCode) {
        super("Split install error: " + errorCode);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
