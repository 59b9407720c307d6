package com.alibaba.arch

/** The state of a load: under way, done, or failed. */
enum class Status {
    RUNNING,
    SUCCESS,
    ERROR,
}
