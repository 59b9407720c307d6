package com.zalnotra.android.widgets;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "LazNormal";
    public static final String APPLICATION_ID = "com.zalnotra.android.widgets";
    public static final String VERSION_NAME = "1.0";
    public static final String APP_BUILD_TYPE = "lazada";
    public static final int VERSION_CODE = 1;
}
