/*
 * Reflection helpers that gate the app's own process before it shows its privacy agreement.
 * isMainLooperIdle walks the first messages queued on the main looper and judges each one with
 * isSafeMessage. For ClientTransaction messages, isSafeMessage defers to hasPendingLaunch. A true
 * result means the head of the queue holds only service, receiver or non-launch transaction work.
 * installInstrumentation swaps the main thread's Instrumentation for a PrivacyInstrumentation that
 * wraps the old one, and the two intent helpers store and read a nested Intent under one shared
 * extra key.
 */
package app.privacy;

import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.Parcelable;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

public class HookUtil {
    private static final String TAG = "HookUtil";

    /**
     * Reaches ActivityThread.mInstrumentation through the static currentActivityThread(), so it
     * acts on this process's main thread object; the wrapper keeps the previous instance as its
     * base. Any reflection failure is only logged, and the original Instrumentation then stays in
     * place.
     */
    public static void installInstrumentation(Context context) {
        try {
            Class<?> clazz = Class.forName("android.app.ActivityThread");
            Method method = clazz.getDeclaredMethod("currentActivityThread");
            Object activityThread = method.invoke(null);

            Field f = clazz.getDeclaredField("mInstrumentation");
            f.setAccessible(true);
            Instrumentation base = (Instrumentation) f.get(activityThread);
            Instrumentation newInstrumentation = new PrivacyInstrumentation(base, context);
            f.set(activityThread, newInstrumentation);
        } catch (Throwable ignored) {
            Log.e(TAG, ignored.toString());
        }
    }

    /**
     * Matches on the simple class name of msg.obj. CreateServiceData, ServiceArgsData,
     * ReceiverData and BindServiceData are accepted. A ClientTransaction is accepted only when
     * hasPendingLaunch returns true. A null message, a null obj or any other type is rejected.
     */
    public static boolean isSafeMessage(Message msg) {
        if (msg != null && msg.obj != null) {
            String clsName = msg.obj.getClass().getSimpleName();
            if (!clsName.equals("CreateServiceData") && !clsName.equals("ServiceArgsData") && !clsName.equals("ReceiverData")) {
                if (clsName.equals("ClientTransaction")) {
                    return hasPendingLaunch(msg.obj);
                } else {
                    if (clsName.equals("BindServiceData")) {
                        return true;
                    }

                    return false;
                }
            }
        } else {
            return false;
        }

        return true;
    }

    /**
     * Peeks at up to five pending messages of the main looper.
     * Returns true only if there is at least one and each of them passes {@link #isSafeMessage(Message)}.
     */
    public static boolean isMainLooperIdle() {
        Looper mainLooper = Looper.getMainLooper();
        try {
            // getQueue() exists from API 23 on; older releases read the private mQueue field
            // instead, so both branches leave mainQueue set before mMessages is read from it.
            boolean isSupportOPO = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
            // get the message queue of the main thread
            MessageQueue mainQueue = isSupportOPO ? mainLooper.getQueue() : null;
            if (!isSupportOPO) {
                // get the field 'mQueue' for older SDKs
                final Field queueField = Looper.class.getDeclaredField("mQueue");
                queueField.setAccessible(true);
                mainQueue = (MessageQueue) queueField.get(mainLooper);
            }

            // Counts the non-null messages checked, e.g. a queue of two accepted messages gives 2
            // and a true result, while an empty queue gives 0 and false.
            int emptyMsgCount = 0;
            // get the next pending message
            final Field messagesField = MessageQueue.class.getDeclaredField("mMessages");
            messagesField.setAccessible(true);
            Message msg = (Message) messagesField.get(mainQueue);
            // Always runs five iterations; once next yields null the remaining iterations do
            // nothing, so a shorter list just ends the walk, and messages past the fifth are never
            // examined.
            for (int i = 0; i < 5; i++) {
                if (msg != null) {
                    emptyMsgCount++;
                    if (!isSafeMessage(msg)) {
                        return false;
                    }
                    Class<?> msgClass = Message.class;
                    final Field nextField = msgClass.getDeclaredField("next");
                    nextField.setAccessible(true);
                    msg = (Message) nextField.get(msg);
                }
            }
            return emptyMsgCount > 0;
        } catch (Throwable ignored) {}

        return false;
    }

    // True if the transaction has callbacks and none of them is a LaunchActivityItem.
    public static boolean hasPendingLaunch(Object transaction) {
        // Reads the private mActivityCallbacks list; a missing field or any other reflection error
        // gives false, the same as a null or empty list.
        try {
            Field callbacksField = transaction.getClass().getDeclaredField("mActivityCallbacks");
            callbacksField.setAccessible(true);
            List<?> callbacks = (List<?>) callbacksField.get(transaction);

            if (callbacks == null || callbacks.isEmpty()) {
                return false;
            }

            boolean hasLaunch = false;
            for (Object callback : callbacks) {
                String callbackName = callback.getClass().getSimpleName();
                if ("LaunchActivityItem".equals(callbackName)) {
                    // One launch item anywhere in the list makes the whole transaction fail the
                    // check, even if non-launch items came before it.
                    return false;
                }
                hasLaunch = true;
            }

            return hasLaunch;
        } catch (Throwable error) {
            return false;
        }
    }

    /**
     * Returns the Intent that setOriginIntent stored under the same extra key, or null when that
     * extra is absent or the given intent is null.
     */
    public static Intent getOriginIntent(Intent intent) {
        if (intent != null) {
            Parcelable parcelable = intent.getParcelableExtra("intent_origin_intent_data");
            return (Intent) parcelable;
        } else {
            return null;
        }
    }

    public static void setOriginIntent(Intent intent, Intent originIntent) {
        intent.putExtra("intent_origin_intent_data", originIntent);
    }
}
