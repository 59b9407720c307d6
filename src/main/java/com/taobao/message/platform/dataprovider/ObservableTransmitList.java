package com.taobao.message.platform.dataprovider;

/**
 * A list that a binder may remove a range of items from at once, telling its observers once.
 */
public interface ObservableTransmitList {

    void removeRange(int fromIndex, int toIndex);
}
