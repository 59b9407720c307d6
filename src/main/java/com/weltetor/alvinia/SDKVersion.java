package com.weltetor.alvinia;

/** The network diagnosis's own version, reported with each result. */
public class SDKVersion {
    public static String getVersion() {
        return "1.0.0";
    }

    public static String getBuildTime() {
        return "2026-12-16";
    }
}
