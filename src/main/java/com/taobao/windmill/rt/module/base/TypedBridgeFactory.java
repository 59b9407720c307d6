/*
 * Creates bridge instances of one class by reflection and exposes that class's
 * JSBridgeMethod-annotated public methods as invokers, keyed by their JavaScript name. The
 * name-to-invoker registry is built lazily on the first getJsMethods or getMethodInvoker call and
 * reused after that.
 */
package com.taobao.windmill.rt.module.base;

import android.util.Log;

import androidx.annotation.NonNull;

import com.taobao.windmill.module.base.JSBridge;
import com.taobao.windmill.module.base.JSBridgeMethod;
import com.taobao.windmill.module.base.JSInvokeContext;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class TypedBridgeFactory<T extends JSBridge> implements JSBridgeFactory<T> {

    private Class<T> mTargetClass;
    /**
     * Null until the first lookup builds it.
     */
    private Map<String, JSMethodInvoker> mInvokerRegistry;

    public TypedBridgeFactory(@NonNull Class<T> clazz) {
        mTargetClass = clazz;
    }

    private void buildInvokerRegistry() {
        mInvokerRegistry = new HashMap<>();
        if (mTargetClass == null) {
            return;
        }
        // getMethods returns public methods including inherited ones, so annotated superclass
        // methods are exposed too.
        Method[] methods = mTargetClass.getMethods();
        for (Method method : methods) {
            if (method.isAnnotationPresent(JSBridgeMethod.class)) {
                JSBridgeMethod methodAnnotation = method.getAnnotation(JSBridgeMethod.class);
                // The alias "__" means the Java method name is used; any other alias replaces it.
                // When two methods share a name, whichever is seen last is kept.
                String alias = "__".equals(methodAnnotation.alias()) ? method.getName() : methodAnnotation.alias();
                boolean uiThread = methodAnnotation.uiThread();
                if (checkParamsValid(method)) {
                    mInvokerRegistry.put(alias, new JSMethodInvoker(method, uiThread));
                } else {
                    Log.e("TypedBridgeFactory", "method params not match: "
                            + alias);
                }
            }
        }
    }

    private boolean checkParamsValid(Method method) {
        Class[] types = method.getParameterTypes();
        // Only the signature (Map or a Map subtype, JSInvokeContext) is accepted, which matches
        // how JSMethodInvoker passes params and context.
        return types.length == 2
                && Map.class.isAssignableFrom(types[0])
                && types[1] == JSInvokeContext.class;
    }

    @Override
    public T createInstance() throws IllegalAccessException, InstantiationException {
        // Needs an accessible no-argument constructor on the target class.
        return mTargetClass.newInstance();
    }

    @Override
    public String[] getJsMethods() {
        if (mInvokerRegistry == null) {
            buildInvokerRegistry();
        }
        Log.e("TypedBridgeFactory", "methods: " + mInvokerRegistry.keySet());
        String[] methods = new String[mInvokerRegistry.keySet().size()];
        methods = mInvokerRegistry.keySet().toArray(methods);
        return methods;
    }

    @Override
    public JSMethodInvoker getMethodInvoker(String methodName) {
        if (mInvokerRegistry == null) {
            buildInvokerRegistry();
        }
        // Returns null for a name that has no registered invoker.
        return mInvokerRegistry.get(methodName);
    }
}
