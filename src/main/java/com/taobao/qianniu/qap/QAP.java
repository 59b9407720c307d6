package com.taobao.qianniu.qap;

import android.app.Application;

/**
 * The plug-in platform's entry: set up once with the application, whose context the platform's
 * pages, store and files use.
 */
public class QAP {

    /** Set by the debug page: the platform then also logs to the console and logcat. */
    public static boolean isDebug = false;

    private static final QAP sInstance = new QAP();
    private static volatile Application sApplication;

    private QAP() {
    }

    public static QAP getInstance() {
        return sInstance;
    }

    public static void init(Application application) {
        sApplication = application;
    }

    public static boolean hasBeenInitialized() {
        return sApplication != null;
    }

    public static Application getApplication() {
        return sApplication;
    }
}
