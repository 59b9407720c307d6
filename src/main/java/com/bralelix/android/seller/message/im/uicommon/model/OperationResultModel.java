/*
 * Generic operation outcome: success starts false, with an error code, typed data, a typed context
 * and a ccode.
 */
package com.bralelix.android.seller.message.im.uicommon.model;

public class OperationResultModel<T, V> {
    public boolean success = false;
    public String errorCode;
    public T data;
    public V context;
    public String ccode;
}
