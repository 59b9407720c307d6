package com.bralelix.seller.android.order.pojo;

import java.io.Serializable;

/** The answer of the order's plain-data query: the data that it asked for. */
public class DADAData<T> implements Serializable {
    public T data;
}
