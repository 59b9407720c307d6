/*
 * Installs a wrapper around the main ActivityThread message handler so that failures in selected
 * lifecycle messages are caught and reported. init picks a CrashRecorder by API level and stores
 * it and the ErrorCallback in shared static fields. It then calls installHandler, which uses
 * reflection to swap the mH handler's mCallback for a wrapper that calls the previous callback
 * inside a try block. When that call throws, the wrapper tells the recorder which message failed,
 * passes the throwable through report to the callback, and returns false so the Handler goes on to
 * its own handleMessage. The wrapper reads the static callback and recorder on every message, so
 * init must run first.
 */
package app.crash2;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import crashcompat.CrashHandlerN;
import crashcompat.CrashHandlerO;
import crashcompat.CrashHandlerP;
import crashcompat.CrashRecorder;
import crashcompat.LegacyCrashHandler;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class CrashGuard {

    /**
     * Receives each throwable caught by the hook or passed to reportError.
     */
    public interface ErrorCallback {
        void onError(Throwable t);
    }

    /**
     * Chosen by init from the API level and read by the hook through getRecorder; null until init
     * runs.
     */
    public static CrashRecorder recorder;
    /**
     * Shared with the hook: while it is null the wrapper only returns false, and reportError drops
     * errors.
     */
    public static ErrorCallback callback;

    /**
     * Picks the highest matching variant: API 28 or above gives CrashHandlerP, 26 to 27 gives
     * CrashHandlerO, 24 to 25 gives CrashHandlerN. Any failure, including reflection errors from
     * installHandler, is printed and swallowed, which can leave recorder and callback set with no
     * hook installed.
     */
    public static void init(final Context context, final ErrorCallback callback) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                recorder = new CrashHandlerP();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                recorder = new CrashHandlerO();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                recorder = new CrashHandlerN();
            } else {
                recorder = new LegacyCrashHandler();
            }
            // Stored before installHandler so the wrapper sees a callback as soon as it is
            // installed.
            CrashGuard.callback = callback;
            installHandler(context);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Reads the current ActivityThread's private mH handler and its Handler.mCallback by
     * reflection, then replaces that callback with the wrapper and keeps the old one for
     * delegation. Each call wraps whatever callback is present, so a second call nests one wrapper
     * inside another. It throws if any hidden member is absent or inaccessible.
     */
    public static void installHandler(final Context context) throws Exception {
        Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
        Method method = activityThreadClass.getDeclaredMethod("currentActivityThread");
        Object activityThread = method.invoke(null);
        Field mH = activityThreadClass.getDeclaredField("mH");
        mH.setAccessible(true);
        Handler mmHMainHandler = (Handler) mH.get(activityThread);
        Field mCallback = Handler.class.getDeclaredField("mCallback");
        mCallback.setAccessible(true);
        final Handler.Callback oldCallback = (Handler.Callback) mCallback.get(mmHMainHandler);
        mCallback.set(mmHMainHandler, new Handler.Callback() {
            @Override
            public boolean handleMessage(@NonNull Message msg) {
                // With no registered callback the message is left entirely to the handler, and the
                // previous callback is not consulted.
                if (getCallback() == null) return false;
                // From API 28 only message 159 is guarded, and its failures go to onLaunchError;
                // every other code returns false to the handler.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    if (msg.what == 159) {
                        try {
                            if (oldCallback != null) {
                                return oldCallback.handleMessage(msg);
                            } else return false;
                        } catch (Throwable t) {
                            getRecorder().onLaunchError(msg);
                            report(context, t);
                            return false;
                        }
                    }
                    return false;
                }
                // After a caught failure each case reports once and returns false.
                switch (msg.what) {
                    case 100: {
                        try {
                            if (oldCallback != null) {
                                return oldCallback.handleMessage(msg);
                            } else return false;
                        } catch (Throwable t) {
                            getRecorder().onLaunchError(msg);
                            report(context, t);
                            return false;
                        }
                    }
                    case 107: {
                        try {
                            if (oldCallback != null) {
                                return oldCallback.handleMessage(msg);
                            } else return false;
                        } catch (Throwable t) {
                            getRecorder().onResumeError(msg);
                            report(context, t);
                            return false;
                        }
                    }
                    // Codes 101 and 102 share one guard, and both report through onPauseError.
                    case 101:
                    case 102: {
                        try {
                            if (oldCallback != null) {
                                return oldCallback.handleMessage(msg);
                            } else return false;
                        } catch (Throwable t) {
                            getRecorder().onPauseError(msg);
                            report(context, t);
                            return false;
                        }
                    }
                    case 104: {
                        try {
                            if (oldCallback != null) {
                                return oldCallback.handleMessage(msg);
                            } else return false;
                        } catch (Throwable t) {
                            getRecorder().onStopError(msg);
                            report(context, t);
                            return false;
                        }
                    }
                    // Code 109 is reported to the callback without any recorder call.
                    case 109: {
                        try {
                            if (oldCallback != null) {
                                return oldCallback.handleMessage(msg);
                            } else return false;
                        } catch (Throwable t) {
                            report(context, t);
                            return false;
                        }
                    }
                    // Codes not listed are not passed to the previous callback.
                    default:
                        return false;
                }
            }
        });
    }

    /**
     * context is not used, and with no callback the throwable is discarded.
     */
    public static void reportError(final Context context, Throwable throwable) {
        if (callback != null) {
            callback.onError(throwable);
        }
    }

    /**
     * Used by the hook; it forwards to reportError unchanged.
     */
    public static void report(final Context context, Throwable throwable) {
        reportError(context, throwable);
    }

    public static ErrorCallback getCallback() {
        return callback;
    }

    public static CrashRecorder getRecorder() {
        return recorder;
    }
}
