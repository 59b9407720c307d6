package com.taobao.monitor.impl.data.fps;

/**
 * 空类
 */
public final class FpsPlaceholder {

}
