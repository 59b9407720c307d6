/*
 * Holds a string error code and a boolean result flag from the response.
 */
package com.bralelix.seller.android.notice.pojo;

public class NoticeMakeAllReadResult {
    public String errorCode;
    public boolean result;
}
