package com.taobao.message.ripple.datasource.dataobject;

/**
 * The outcome of a write to the local store: whether it succeeded and what it stored.
 */
public class DBDataResult<T> {

    public boolean success;
    public T data;

    public DBDataResult(boolean success, T data) {
        this.success = success;
        this.data = data;
    }
}
