/*
 * Stand-in for the Weex JS runtime's log levels (the maker's renderer, not rebuilt): the levels
 * that the plug-in platform's log and debugger set and read, each with its name.
 */
package com.taobao.weex.utils;

public enum LogLevel {
    OFF("off"), ERROR("error"), WARN("warn"), INFO("info"), DEBUG("debug"), VERBOSE("verbose"), ALL("all");

    private final String name;

    LogLevel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
