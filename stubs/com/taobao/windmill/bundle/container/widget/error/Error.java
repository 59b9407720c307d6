/* Stand-in for the mini-app runtime's error record (the maker's widget, not rebuilt): an error's code and message, as the error view shows them. */
package com.taobao.windmill.bundle.container.widget.error;

public class Error {
    public final String errorCode;
    public final String errorMsg;

    Error(String errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public static class Factory {
        public static Error newError(String errorCode, String errorMsg) {
            return new Error(errorCode, errorMsg);
        }
    }
}
