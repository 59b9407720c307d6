/*
 * Serializable bag of values keyed by string, used as query parameters, with typed getters and a
 * deep copy made through Java serialization. Values are stored as Object in a HashMap. Each typed
 * getter returns the value only when it has the requested type, and otherwise returns a default or
 * null. A key stored with one type therefore reads as missing through a getter for another type.
 */
package com.alibaba.aliexpress.seller.view.mvp.common;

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
     * 深拷贝实现
     * @param src 源
     * @param <T> 引用类型参数
     * @return 目标
     */
    public static <T> T cloneTo(T src) throws RuntimeException {
        // The copy writes src into an in-memory byte buffer and reads it back. This means src and
        // every object it reaches must be Serializable, and any failure is rethrown wrapped in a
        // RuntimeException.
        ByteArrayOutputStream memoryBuffer = new ByteArrayOutputStream();
        ObjectOutputStream out = null;
        ObjectInputStream in = null;
        T dist = null;
        try {
            out = new ObjectOutputStream(memoryBuffer);
            out.writeObject(src);
            out.flush();
            out.close();

            in = new ObjectInputStream(new ByteArrayInputStream(memoryBuffer
                    .toByteArray()));
            dist = (T) in.readObject();
            in.close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                    out = null;
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
            if (in != null) {
                try {
                    in.close();
                    in = null;
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        return dist;
    }

    /**
     * The clone shares no stored values with this instance, so callers can change either map
     * freely.
     */
    public CloneableKvParam deepClone() {
        return cloneTo(this);
    }

    public int getInt(String key, int defVal) {
        Object val = this.map.get(key);
        // Example: after putInt("n", 5), getInt("n", 0) returns 5; after putString("n", "5"), it
        // returns 0.
        if (null != val && val instanceof Integer) {
            return (int) val;
        }

        return defVal;
    }

    public Serializable getSerializable(String key) {
        Object val = this.map.get(key);
        if (null != val && val instanceof Serializable) {
            return (Serializable) val;
        }

        return null;
    }

    public String getString(String key) {
        Object val = this.map.get(key);
        if (null != val && val instanceof String) {
            return (String) val;
        }

        return null;
    }

    public void putInt(String key, int val) {
        this.map.put(key, val);
    }

    public void putSerializable(String key, Serializable val) {
        this.map.put(key, val);
    }

    public void putString(String key, String val) {
        this.map.put(key, val);
    }


}
