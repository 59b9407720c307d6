// Stand-in for the maker's event bus kit: what a dispatcher answers for one event and subscriber.
package com.alibaba.taffy.bus;

public enum EventStatus {
    SUCCESS,
    FAIL,
    IGNORE,
    ABORT
}
