package com.taobao.message.kit.network;

/**
 * 子线程 网络结果回调
 */
@Deprecated
public interface IWorkThreadResultListener extends IResultListener {
}
