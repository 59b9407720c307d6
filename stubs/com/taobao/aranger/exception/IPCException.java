// Stand-in for the cross-process call SDK's exception (the maker's SDK, not served): what a push
// service's callbacks may throw when a call across processes fails. Unchecked here, as the push
// stand-in's callbacks declare none.
package com.taobao.aranger.exception;

public class IPCException extends RuntimeException {
    public IPCException(String message) {
        super(message);
    }
}
