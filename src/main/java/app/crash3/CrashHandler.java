/*
 * Captures uncaught exceptions process-wide. install() saves the current default handler and puts
 * this singleton in its place. Each crash then goes to every registered listener in order, and
 * afterwards to the saved handler. Listeners may be added at any time, because they live in a
 * synchronized list that is read on each crash.
 */
package app.crash3;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 支持监听 crash
 *
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    public static CrashHandler sInstance = new CrashHandler();
    public Thread.UncaughtExceptionHandler defaultHandler;
    public List<CrashListener> listeners = Collections.synchronizedList(new ArrayList<CrashListener>());

    public static CrashHandler getInstance() {
        return sInstance;
    }

    /**
     * 安装
     */
    public void install() {
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * 添加监听
     */
    public void addListener(CrashListener listener) {
        listeners.add(listener);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // If a listener throws, the remaining listeners are skipped, but the finally block still
        // forwards the crash to the saved handler.
        try {
            // 交给监听器处理
            for (int i = 0; i < listeners.size(); i++) {
                CrashListener crashListener = listeners.get(i);
                crashListener.onCrash(thread, ex);
            }
        } catch (Throwable throwable) {
            // ignore;
        } finally {
            // 交给上一个 handler 处理
            if (defaultHandler != null) {
                defaultHandler.uncaughtException(thread, ex);
            }
        }
    }
}
