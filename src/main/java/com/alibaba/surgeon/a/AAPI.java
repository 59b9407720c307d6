/*
 * Reflection helpers that read and write fields and call methods and constructors whatever their
 * access modifiers, plus a resource id lookup through ContextHolder.context. findField and
 * findMethod walk from the given class up through each superclass and match exact names and types.
 * getField, setField and the two invoke methods call them and then setAccessible(true) before use.
 * A failed lookup becomes a RuntimeException that wraps NoSuchElementException or
 * NoSuchMethodException, except the static variant, which throws a checked NoSuchMethodException
 * directly.
 */
package com.alibaba.surgeon.a;

import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.NoSuchElementException;

import surgeon.ContextHolder;

public class AAPI {

    /**
     * Scans declared fields, private ones included, from clazz upward, so when a field is shadowed
     * the nearest subclass wins. The type must be exactly equal: asking for Object.class will not
     * match a field declared as String. Interfaces are never searched, and the loop ends after
     * Object because its superclass is null.
     */
    private static Field findField(Class clazz, String name, Class type) {
        if (clazz == null) {
            return null;
        }
        while (clazz != null) {
            Field[] fields = clazz.getDeclaredFields();
            for (Field field : fields) {
                if (field.getName().equals(name) && field.getType().equals(type)) {
                    return field;
                }
            }
            clazz = clazz.getSuperclass();
        }
        return null;
    }

    /**
     * Parameter arrays are compared element by element, so int.class does not match Integer.class.
     * Pass an empty array, not null, for a no-argument method, because getParameterTypes returns
     * an empty array and Arrays.equals of an array with null is false.
     */
    private static Method findMethod(Class<?> clazz, String name, Class[] paramTypes, Class returnType) {
        if (clazz == null) {
            return null;
        }
        while (clazz != null) {
            Method[] methods = clazz.getDeclaredMethods();
            for (Method method : methods) {
                if (method.getName().equals(name) && method.getReturnType().equals(returnType)) {
                    if (Arrays.equals(method.getParameterTypes(), paramTypes)) {
                        return method;
                    }
                }
            }
            clazz = clazz.getSuperclass();
        }
        return null;
    }

    /**
     * clazz is passed separately from receiver so that a private field declared in a superclass
     * can still be reached. For a static field the receiver may be null.
     */
    public static Object getField(Object receiver, Class clazz, String name, Class type) {
        try {
            Field field = findField(clazz, name, type);
            if (field == null) {
                throw new RuntimeException(new NoSuchElementException(name));
            }
            field.setAccessible(true);
            return field.get(receiver);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns a boxed Integer from getIdentifier, which is 0 when no resource matches, or null
     * when either argument is null or empty. ContextHolder.context must be set before this is
     * called.
     */
    public static Object getResourceId(String resourceName, String resourceType) {
        if (!TextUtils.isEmpty(resourceName) && !TextUtils.isEmpty(resourceType)) {
            return ContextHolder.context.getResources().getIdentifier(
                    resourceName, resourceType, ContextHolder.context.getPackageName());
        } else {
            Log.e("AAPI", "getResource fail: resourceName = " + resourceName + ", resourceType = " + resourceType);
            return null;
        }
    }

    public static Object invokeProtectedMethod(
            Object receiver,
            Object[] params,
            String sMethodName,
            Class[] classes,
            Class returnType) throws Throwable {
        // The search starts at the runtime class of receiver, so receiver must be non-null.
        // Methods declared in its superclasses are found as well.
        Method method = findMethod(receiver.getClass(), sMethodName, classes, returnType);
        if (method == null) {
            throw new RuntimeException(new NoSuchMethodException(sMethodName));
        }
        method.setAccessible(true);
        return method.invoke(receiver, params);
    }

    public static Object invokeProtectedStaticMethod(
            Class clazz,
            Object[] params,
            String sMethodName,
            Class[] classes,
            Class returnType) throws Throwable {
        Method method = findMethod(clazz, sMethodName, classes, returnType);
        if (method == null) {
            throw new NoSuchMethodException(sMethodName + " in class " + clazz.getName());
        }
        method.setAccessible(true);
        // A null receiver is what Method.invoke expects for a static method. Exceptions thrown by
        // the target arrive wrapped in InvocationTargetException.
        return method.invoke(null, params);
    }

    public static <T> T newForClass(Object[] params, Class[] paramTypes, Class<T> clazz) throws Throwable {
        try {
            // Only constructors declared on clazz itself are considered, and the parameter types
            // must match exactly.
            Constructor<T> constructor = clazz.getDeclaredConstructor(paramTypes);
            constructor.setAccessible(true);
            return clazz.cast(constructor.newInstance(params));
        } catch (Exception e) {
            throw e;
        }
    }

    public static void setField(Object receiver, Object value, Class clazz, String name, Class type) {
        try {
            Field field = findField(clazz, name, type);
            if (field == null) {
                throw new RuntimeException(new NoSuchElementException(name));
            }
            field.setAccessible(true);
            field.set(receiver, value);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

}
