package com.taobao.message.platform.dataprovider;

import com.taobao.message.common.inter.service.listener.GetResultListener;

/**
 * Answer of an operation on a data provider's nodes (such as removing them).
 */
public interface OperationListener<T, H> extends GetResultListener<T, H> {
}
