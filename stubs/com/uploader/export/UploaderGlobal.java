// Stand-in for the maker's file uploader SDK's global set-up (not served; its members keep their
// obfuscated names): the app's context, the endpoint of each environment and the configuration.
// No file is uploaded under this host: the upload server is not to be had.
package com.uploader.export;

import android.content.Context;
import android.util.SparseArray;

import uploadendpoint.UploaderEndpoint;
import uploadenv.UploaderConfigLoader;

public class UploaderGlobal {
    private static volatile Context context;
    private static volatile UploaderConfigLoader configLoader;
    private static final SparseArray<UploaderEndpoint> endpoints = new SparseArray<>();

    /** Keeps the app's context. */
    public static void g(Context ctx) {
        context = ctx;
    }

    /** Keeps the endpoint of its environment, replacing the one before. */
    public static void d(UploaderEndpoint endpoint) {
        synchronized (endpoints) {
            endpoints.put(endpoint.environment, endpoint);
        }
    }

    /** Keeps the configuration. */
    public static void c(UploaderConfigLoader loader) {
        configLoader = loader;
    }

    public static Context getContext() {
        return context;
    }

    /** The endpoint of the configured environment, or null before set-up. */
    public static UploaderEndpoint getCurrentEndpoint() {
        UploaderConfigLoader loader = configLoader;
        if (loader == null) {
            return null;
        }
        synchronized (endpoints) {
            return endpoints.get(loader.getCurrentEnvironment());
        }
    }
}
