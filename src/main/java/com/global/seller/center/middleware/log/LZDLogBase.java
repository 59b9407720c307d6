package com.global.seller.center.middleware.log;

import android.util.Log;

import com.global.seller.center.middleware.log.widget.LogWidgetTool;
import com.taobao.tao.log.LogLevel;

import app.runtime.global.AppGlobals;

/**
 * The app's log: every line goes to the system log under "[module] tag", and, while debug is
 * enabled, to the on-screen log widget as well.
 */
public class LZDLogBase {

    public enum Module {
        DEFAULT, HOME, QAP, IM, AGOO
    }

    private static final LZDLogBase INSTANCE = new LZDLogBase();

    private volatile boolean debugEnabled;

    public static LZDLogBase getInstance() {
        return INSTANCE;
    }

    public boolean isDebuggable() {
        return AppGlobals.isDebuggable();
    }

    public boolean isDebugEnabled() {
        return debugEnabled;
    }

    /** Turns debug on and shows the log widget; its action button turns it off again. */
    public void enableDebug() {
        debugEnabled = true;
        showLogWidget();
    }

    public void showLogWidget() {
        LogWidgetTool.getInstance();
    }

    public void handleWidgetAction() {
        debugEnabled = false;
        if (LogWidgetTool.instance != null) {
            LogWidgetTool.instance.release();
        }
    }

    /** Verbose. */
    public void v(Module module, String tag, String msg) {
        write(LogLevel.V, module.name(), tag, msg);
    }

    /** Debug. */
    public void d(Module module, String tag, String msg) {
        write(LogLevel.D, module.name(), tag, msg);
    }

    /** Info. */
    public void i(Module module, String tag, String msg) {
        write(LogLevel.I, module.name(), tag, msg);
    }

    /** Info under a module given by name. */
    public void i(String module, String tag, String msg) {
        write(LogLevel.I, module, tag, msg);
    }

    /** Warning. */
    public void w(Module module, String tag, String msg) {
        write(LogLevel.W, module.name(), tag, msg);
    }

    /** Error with its throwable. */
    public void e(Module module, String tag, Throwable e) {
        write(LogLevel.E, module.name(), tag, Log.getStackTraceString(e));
    }

    private void write(LogLevel level, String module, String tag, String msg) {
        String fullTag = "[" + module + "] " + tag;
        String text = msg == null ? "" : msg;
        switch (level) {
            case V:
                Log.v(fullTag, text);
                break;
            case D:
                Log.d(fullTag, text);
                break;
            case I:
                Log.i(fullTag, text);
                break;
            case W:
                Log.w(fullTag, text);
                break;
            default:
                Log.e(fullTag, text);
                break;
        }
        if (debugEnabled && LogWidgetTool.instance != null) {
            LogWidgetTool.instance.log(level, fullTag + ": " + text);
        }
    }
}
