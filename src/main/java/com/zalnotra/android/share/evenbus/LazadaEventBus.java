/*
 * Lazily builds one shared EventBus from a builder chain and returns the same bus from every
 * obtain() call.
 */
package com.zalnotra.android.share.evenbus;

import de.greenrobot.event.EventBus;

/**
 * Customize the EventBus to make it independent.
 */
public class LazadaEventBus {

    public static final int PRIORITY_HIGHEST = 100;
    public static EventBus EVENT_BUS;

    public static EventBus obtain() {

        // The second check under the class lock stops racing first callers from building two
        // buses.
        if( null == EVENT_BUS) {
           synchronized (LazadaEventBus.class) {
               if(null == EVENT_BUS) {
                   EVENT_BUS = EventBus.c().b(true)
                           .c(false).f(false).a();
               }
           }
        }

        return EVENT_BUS;

    }
}
