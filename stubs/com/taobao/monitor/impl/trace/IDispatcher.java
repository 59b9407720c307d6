// Stand-in for the performance monitor's dispatcher type: one channel of monitor data, by name.
package com.taobao.monitor.impl.trace;

public interface IDispatcher {
}
