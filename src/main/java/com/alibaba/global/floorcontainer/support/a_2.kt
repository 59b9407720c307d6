package com.alibaba.global.floorcontainer.support

/** The container's switches, under the names that its callers use. */
class a_2 {
    object a {
        /** Whether a template or component is named by its type before its given name: off. */
        @JvmStatic
        fun a(): Boolean = false
    }
}
