/*
 * Keeps a static registry that maps each protocol type number to a single handler instance. Each
 * instance is created by reflection when its type is registered and is looked up by type later.
 */
package com.taobao.message.kit.procotol;

import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.message.kit.util.MessageLog;

public class ProtocolTypeMapping {

    private static final String TAG = "ProtocolTypeMapping";

    private static SparseArray<ProtocolBodyHandler> typeToBodyHandler = new SparseArray<>();

    /**
     * The handler class needs an accessible no-argument constructor. If creation fails, the error
     * is logged and any handler already registered for that type stays in place. Registering a
     * type again replaces its instance, and the SparseArray has no synchronization.
     */
    public static void registerProtocolBodyHandler(int type,
                                                   @NonNull Class<? extends ProtocolBodyHandler> handlerClazz) {
        try {
            ProtocolBodyHandler protocolBodyHandler = handlerClazz.newInstance();
            typeToBodyHandler.put(type, protocolBodyHandler);
        } catch (Exception e) {
            MessageLog.e(TAG, e);
        }
    }

    @Nullable
    public static ProtocolBodyHandler<?> getProtocolBodyHandler(int type) {
        // Returns null for a type that was never registered.
        return typeToBodyHandler.get(type);
    }
}
