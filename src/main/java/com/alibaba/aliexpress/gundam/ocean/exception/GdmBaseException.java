/*
 * Checked exception base that adds a tracking URL string and a flag saying a fresh token is needed
 * to the usual message and cause; both start unset, as null and false, and change only through
 * their setters.
 */
package com.alibaba.aliexpress.gundam.ocean.exception;

public class GdmBaseException extends Exception {
    private static final long serialVersionUID = -2431196726844826744L;
    private String trackURL;
    /**
     * Read and written by isNeedRefreshToken and setNeedRefreshToken, despite the differing field
     * name.
     */
    private boolean needFreshToken;

    public GdmBaseException() {
    }

    public GdmBaseException(Throwable cause) {
        super(cause);
    }

    public GdmBaseException(String message) {
        super(message);
    }

    public GdmBaseException(String message, Throwable cause) {
        super(message, cause);
    }

    public String getTrackURL() {
        return trackURL;
    }

    public boolean isNeedRefreshToken() {
        return this.needFreshToken;
    }

    public void setNeedRefreshToken(boolean needRefreshToken) {
        this.needFreshToken = needRefreshToken;
    }

    public void setTrackURL(String trackURL) {
        this.trackURL = trackURL;
    }
}
