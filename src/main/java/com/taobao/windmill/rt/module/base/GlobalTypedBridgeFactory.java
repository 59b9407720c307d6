package com.taobao.windmill.rt.module.base;

import androidx.annotation.NonNull;

import com.taobao.windmill.module.base.JSBridge;

/**
 * The factory of a global module: one bridge, shared by every page.
 */
public class GlobalTypedBridgeFactory<T extends JSBridge> extends TypedBridgeFactory<T> {

    private T mInstance;

    public GlobalTypedBridgeFactory(@NonNull Class<T> clazz) {
        super(clazz);
    }

    @Override
    public synchronized T createInstance() throws IllegalAccessException, InstantiationException {
        if (mInstance == null) {
            mInstance = super.createInstance();
        }
        return mInstance;
    }
}
