// Stand-in for the maker's event bus kit: how a posted event reaches its subscribers.
package com.alibaba.taffy.bus;

public enum EventMode {
    BROADCAST
}
