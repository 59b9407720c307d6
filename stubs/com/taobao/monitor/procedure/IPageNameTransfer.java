// Stand-in for the page-name hook of the maker's performance monitor (com.taobao.monitor.procedure),
// which no registry serves: a page tells the monitor the name it is known by.
package com.taobao.monitor.procedure;

public interface IPageNameTransfer {
    String alias();
}
