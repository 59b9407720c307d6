// Stand-in for the Phenix image library's event listener (the maker's library): told of a load's
// event; true means it has handled it.
package com.taobao.phenix.intf.event;

public interface IPhenixListener<T> {
    boolean onHappen(T event);
}
