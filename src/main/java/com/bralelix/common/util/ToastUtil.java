/*
 * Shows Android toasts either at once or after a delay, always building them on the application
 * context. Each toast first passes through ToastReflectionHelper, which on API 24 and 25 replaces
 * the toast's internal handler with a wrapper that catches and logs exceptions thrown during
 * dispatch. Delayed toasts are queued on one shared handler bound to the main looper, which calls
 * show when the delay ends. The resource, text and deprecated type variants all end in show3 with
 * a short duration.
 */
package com.bralelix.common.util;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;

import java.lang.reflect.Field;

public class ToastUtil {

    /**
     * Shared by every call and bound to the main looper when the class loads, so delayed toasts
     * show on the main thread whichever thread queued them.
     */
    public static final ToastHandler toastHandler = new ToastHandler();

    public static void show3(Context context, String content,
                             int duration) {
        // Empty or null content, or a null context, shows nothing.
        if (!TextUtils.isEmpty(content) && context != null) {
            Toast toast = Toast.makeText(context.getApplicationContext(), content, duration);
            // The hook runs before show so that the toast's internal handler is already wrapped
            // when the system posts to it.
            ToastReflectionHelper.hookToast(toast);
            if (toast != null) {
                toast.show();
            }
        }
    }

    /**
     * 延时显示toast
     */
    public static void showDelayed(Context context, String content,
                                   int duration, long delayed) {
        if (!TextUtils.isEmpty(content) && context != null) {
            Toast toast = Toast.makeText(context.getApplicationContext(), content, duration);
            ToastReflectionHelper.hookToast(toast);
            if (toast != null) {
                // The same guard as show3 applies here. For example, a delay of 2000 shows the
                // toast about two seconds later on the main thread.
                toastHandler.postToastDelayed(toast, delayed);
            }
        }
    }

    public static void showResource(Context context, int resId) {
        // The string is resolved before show3's null check runs, so a null context fails here
        // instead of being skipped.
        show3(context,
                context.getResources().getString(resId),
                Toast.LENGTH_SHORT);
    }

    /**
     * type 参数已不再使用
     */
    @Deprecated
    public static void showTextWithType(Context context, String content, ToastType type) {
        // The type is ignored, so this behaves exactly like showText.
        showText(context, content);
    }

    /**
     * type 参数已不再使用
     */
    @Deprecated
    public static void showResourceWithType(Context context, int resId, ToastType type) {
        showResource(context, resId);
    }

    @Deprecated
    public enum ToastType {

        INFO("toast_info"),
        ERROR("toast_error"),
        FATAL("toast_fatal");

        String iconName;

        ToastType(String iconName) {
            this.iconName = iconName;
        }

        public String getIconName() {
            return iconName;
        }
    }

    public static void showText(Context context, String content) {
        show3(context,
                content,
                Toast.LENGTH_SHORT);
    }

    /**
     * 在主线程延时显示toast
     */
    public static class ToastHandler extends Handler {

        public ToastHandler() {
            super(Looper.getMainLooper());
        }

        public void postToastDelayed(@NonNull Toast toast, long delayed) {
            // Message code 0 tags the toast, so handleMessage only shows objects that were queued
            // this way.
            sendMessageDelayed(obtainMessage(0, toast), delayed);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Other codes and payloads that are not Toasts are ignored.
            if (msg.what == 0) {
                if (msg.obj instanceof Toast) {
                    ((Toast) msg.obj).show();
                }
            }
        }
    }

    /**
     * 在 Android 7.x (API 24/25) 上用捕获异常的 Handler 替换 Toast 内部的 mHandler
     */
    public static class ToastReflectionHelper {
        public static Field tnField;
        public static Field mHandlerField;

        /**
         * Set only after both fields are found, and read outside the lock as the first half of the
         * double check.
         */
        public static boolean fieldsResolved = false;

        public static void hookToast(Toast toast) {
            // Any failure is swallowed, so the toast still shows, just without the hook.
            try {
                installHandlerHook(toast);
            } catch (Throwable ignored) {
            }
        }

        public static void installHandlerHook(Toast toast) {
            if (toast == null) {
                return;
            }

            // Android 7.x (API 24/25) 的修复--检索Toast$TN.mHandler字段并使用安全处理程序对其进行修补
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1 || Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                try {
                    // The double check makes the lookup run once across threads. If the lookup
                    // throws, fieldsResolved stays false and the next toast retries it.
                    if (!fieldsResolved) {
                        synchronized (ToastReflectionHelper.class) {
                            if (!fieldsResolved) {
                                tnField = Toast.class.getDeclaredField("mTN");
                                tnField.setAccessible(true);
                                mHandlerField = tnField.getType().getDeclaredField("mHandler");
                                mHandlerField.setAccessible(true);
                                fieldsResolved = true;
                            }
                        }
                    }

                    // The Field objects are shared, but the handler is read from and replaced on
                    // this toast's own TN object, so the wrap is applied per toast.
                    if (tnField != null && mHandlerField != null) {
                        Object tn = tnField.get(toast);
                        if (tn == null) {
                            return;
                        }
                        Handler originHandler = (Handler) mHandlerField.get(tn);
                        if (originHandler == null) {
                            return;
                        }
                        // The wrapper keeps the original handler, so the original message handling
                        // still runs.
                        Handler wrappedHandler = new WrappedToastHandler(originHandler);
                        mHandlerField.set(tn, wrappedHandler);
                    }
                } catch (Throwable ignored) {
                }
            }
        }

        public static class WrappedToastHandler extends Handler {

            public final Handler target;

            public WrappedToastHandler(Handler target) {
                this.target = target;
            }

            @Override
            public void dispatchMessage(Message msg) {
                try {
                    // super.dispatchMessage runs the message callback or handleMessage, which
                    // forwards to target. An Exception thrown there is logged instead of
                    // propagating, while Errors still propagate.
                    super.dispatchMessage(msg);
                } catch (Exception e) {
                    Log.e("HookToast", "Catch system toast exception:" + e);
                }
            }

            @Override
            public void handleMessage(Message msg) {
                // A null target drops the message.
                if (target != null) {
                    target.handleMessage(msg);
                }
            }
        }
    }
}
