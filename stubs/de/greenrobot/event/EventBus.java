package de.greenrobot.event;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the old greenrobot event bus under the obfuscated names that the share SDK calls
 * (c() builder, b/c/f options, a() build; e register, h unregister, c post). Subscribers are the
 * registered objects' public one-argument methods named onEvent or onEventMainThread; the latter
 * run on the main looper.
 */
public class EventBus {

    private final List<Object> subscribers = new ArrayList<>();

    public static Builder c() {
        return new Builder();
    }

    public static class Builder {
        public Builder b(boolean logSubscriberExceptions) {
            return this;
        }

        public Builder c(boolean logNoSubscriberMessages) {
            return this;
        }

        public Builder f(boolean sendNoSubscriberEvent) {
            return this;
        }

        public EventBus a() {
            return new EventBus();
        }
    }

    /** Registers a subscriber. */
    public synchronized void e(Object subscriber) {
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    /** Unregisters a subscriber. */
    public synchronized void h(Object subscriber) {
        subscribers.remove(subscriber);
    }

    /** Posts an event to each subscriber method that takes its type. */
    public void c(final Object event) {
        List<Object> targets;
        synchronized (this) {
            targets = new ArrayList<>(subscribers);
        }
        for (final Object target : targets) {
            for (final Method m : target.getClass().getMethods()) {
                Class<?>[] types = m.getParameterTypes();
                if (types.length != 1 || !types[0].isInstance(event)) {
                    continue;
                }
                if ("onEvent".equals(m.getName())) {
                    invoke(m, target, event);
                } else if ("onEventMainThread".equals(m.getName())) {
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        invoke(m, target, event);
                    } else {
                        new Handler(Looper.getMainLooper()).post(() -> invoke(m, target, event));
                    }
                }
            }
        }
    }

    private static void invoke(Method m, Object target, Object event) {
        try {
            m.invoke(target, event);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
