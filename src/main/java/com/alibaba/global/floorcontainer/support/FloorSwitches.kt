package com.alibaba.global.floorcontainer.support

/** The container's switches. */
class FloorSwitches {
    object Naming {
        /** Whether a template or component is named by its type before its given name: off. */
        @JvmStatic
        fun typeFirst(): Boolean = false
    }
}
