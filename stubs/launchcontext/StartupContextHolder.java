/*
 * Stand-in for launchcontext.StartupContextHolder, a helper that no registry serves: the process's
 * startup context, made once from the activity launch that the main thread has pending.
 */
package launchcontext;

import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;

import com.bralelix.android.aeflash.safemode.startup.StartupContext;

import java.lang.reflect.Field;
import java.util.List;
import java.util.UUID;

public class StartupContextHolder {
    private static volatile StartupContext startupContext;

    public static StartupContext getStartupContext() {
        if (startupContext == null) {
            synchronized (StartupContextHolder.class) {
                if (startupContext == null) {
                    startupContext = new StartupContext(UUID.randomUUID().toString(), pendingLaunch());
                }
            }
        }
        return startupContext;
    }

    /** The intent of the first activity launch waiting in the main thread's queue, or null. */
    private static Intent pendingLaunch() {
        try {
            MessageQueue queue = Looper.getMainLooper().getQueue();
            Field messages = MessageQueue.class.getDeclaredField("mMessages");
            messages.setAccessible(true);
            Field next = Message.class.getDeclaredField("next");
            next.setAccessible(true);
            for (Message msg = (Message) messages.get(queue); msg != null; msg = (Message) next.get(msg)) {
                if (msg.obj == null || !msg.obj.getClass().getSimpleName().equals("ClientTransaction")) {
                    continue;
                }
                Field callbacks = msg.obj.getClass().getDeclaredField("mActivityCallbacks");
                callbacks.setAccessible(true);
                for (Object item : (List<?>) callbacks.get(msg.obj)) {
                    if (item.getClass().getSimpleName().equals("LaunchActivityItem")) {
                        Field intent = item.getClass().getDeclaredField("mIntent");
                        intent.setAccessible(true);
                        return (Intent) intent.get(item);
                    }
                }
            }
        } catch (Throwable ignored) {
            // a platform without these fields gives no launch intent
        }
        return null;
    }
}
