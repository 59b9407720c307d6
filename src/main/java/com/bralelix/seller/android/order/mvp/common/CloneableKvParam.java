/*
 * String-keyed bag of request parameters backed by a HashMap, with typed put and get pairs and a
 * deep copy made through Java serialization. Each getter returns the stored value only when it has
 * the asked type, and otherwise returns the default or null, so reading a key of the wrong type
 * never throws.
 */
package com.bralelix.seller.android.order.mvp.common;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;

public final class CloneableKvParam implements Serializable {

    private HashMap<String, Object> map = new HashMap<>();

    /**
     * Copies any object by writing it to an in-memory byte array with ObjectOutputStream and
     * reading it back, so the copy shares no mutable state with the input; every failure,
     * including a value that cannot be serialized, is rethrown as RuntimeException.
     */
    public static <T> T cloneTo(T t) throws RuntimeException {

        ObjectOutputStream oo = null;
        ObjectInputStream oi = null;
        // deep copy
        try {
            // 将对象写入流中
            ByteArrayOutputStream bao = new ByteArrayOutputStream();
            oo = new ObjectOutputStream(bao);
            oo.writeObject(t);
            oo.flush();
            oo.close();

            // 从流里读出来
            oi = new ObjectInputStream(new ByteArrayInputStream(bao.toByteArray()));
            Object old = oi.readObject();
            oi.close();
            return (T) (old);
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            // 关闭流
            if (oo != null) {
                try {
                    oo.close();
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
            if (oi != null) {
                try {
                    oi.close();
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }

    /**
     * The put methods only accept serializable types, so every top-level value in the map can be
     * written; a Serializable value with fields that cannot be serialized still makes this throw
     * RuntimeException.
     */
    public CloneableKvParam deepClone() {
        return cloneTo(this);
    }

    public int getInt(String key, int defaultValue) {
        Object object = this.map.get(key);
        if (object != null) {
            // Only a boxed Integer qualifies, so a key stored with putString("5") returns
            // defaultValue, not 5.
            if (object instanceof Integer) {
                return (int) object;
            }
        }
        return defaultValue;
    }

    public Serializable getSerializable(String key) {
        Object object = this.map.get(key);
        if (object != null) {
            if (object instanceof Serializable) {
                return (Serializable) object;
            }
        }
        return null;
    }

    public String getString(String key) {
        Object object = this.map.get(key);
        if (object != null) {
            if (object instanceof String) {
                return (String) object;
            }
        }
        return null;
    }

    public void putInt(String key, int value) {
        this.map.put(key, value);
    }

    public void putSerializable(String key, Serializable obj) {
        this.map.put(key, obj);
    }

    public void putString(String key, String value) {
        this.map.put(key, value);
    }

}
