package com.bralelix.android.aeflash.error

/**
 * Declaration order fixes each level's ordinal, so reordering changes ordinal and compareTo
 * results.
 */
enum class ErrorLevel {

    /**
     * 会导致部分功能操作不可用，但是无核心功能问题
     */
    P1,

    /**
     * 会然导致部分功能操作不可用，但是页面内核心元素展示正常
     */
    P2,

    /**
     * 不存在核心功能不可用的问题，但是可能存在操作引导性问题，数字、图标等小问题
     */
    P3,

    /**
     * 非 Main 线程的 Crash 等
     */
    P4
}
