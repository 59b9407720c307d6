/*
 * Holds one shared manager built around the application context. The first context passed in
 * creates the instance, and later calls return that instance and ignore their argument.
 */
package com.bralelix.common.channel;

import android.content.Context;

import appcontext.AppContextHolder;

public class ChannelManager {
    public static volatile ChannelManager instance;

    public Context context;
    public ChannelManager(Context context){
        // Storing the application context keeps the singleton from holding on to a shorter-lived
        // context.
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    public static ChannelManager getInstance() {
        // Falls back to the context held by AppContextHolder and fails if it has none.
        Context context = AppContextHolder.getContext();
        if(context == null) {
            throw new RuntimeException("you must invoke getInstance(Context context) first");
        }

        return getInstance(context);
    }

    public static ChannelManager getInstance(Context context) {
        if(context==null){
            throw new NullPointerException("context can not be null");
        }
        /**
         * This is a double check or a double lock
         */
        if(instance==null){
            // The volatile field plus this second check under the lock let only one thread create
            // the instance.
            synchronized (ChannelManager.class){
                if(instance==null){
                    instance = new ChannelManager(context);
                }
            }
        }
        return instance;
    }
}
