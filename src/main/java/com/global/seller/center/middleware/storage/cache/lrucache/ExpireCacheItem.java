/*
 * Wraps one value with an optional lifetime in milliseconds, timed on SystemClock.elapsedRealtime,
 * which is not moved by wall-clock changes. Each constructor and setValue stamps lastModifyTime.
 * getValue then compares the time elapsed since that stamp with the stored expireTime, or with a
 * caller's timeout. An expired item reads as null, but its value stays stored until it is
 * replaced.
 */
package com.global.seller.center.middleware.storage.cache.lrucache;

import android.os.SystemClock;

import java.io.Serializable;

public class ExpireCacheItem<V> implements Serializable {

    /**
     * 上次修改时间
     */
    private long lastModifyTime;

    /**
     * 失效时长，小于等于 0 表示永久有效
     */
    private long expireTime;


    /**
     * 保存的元素
     **/
    private V value;


    /**
     * 构造方法，不指定失效时间则永久有效
     *
     * @param value 值
     */
    public ExpireCacheItem(V value) {
        this.value = value;
        this.lastModifyTime = SystemClock.elapsedRealtime();
        // -1 is the "never expires" marker, because getValue treats any expireTime of 0 or less as
        // no limit.
        this.expireTime = -1;
    }


    /**
     * 构造方法，指定 expireTime 则失效时间生效。
     *
     * @param value      值
     * @param expireTime 失效时间
     */
    public ExpireCacheItem(V value, long expireTime) {
        this.value = value;
        this.lastModifyTime = SystemClock.elapsedRealtime();
        this.expireTime = expireTime;
    }


    /**
     * 获取值，可能是空
     */
    public V getValue() {
        if (expireTime <= 0) {
            return value;
        } else {
            // For example, expireTime 5000 stored at 10000: a read at 15000 gives 5000, which is
            // not more than 5000, so the value is returned; a read at 15001 gives null.
            if (SystemClock.elapsedRealtime() - lastModifyTime > expireTime) {
                return null;
            } else {
                return value;
            }
        }
    }

    /**
     * 获取值，可能是空。外层指定 timeout
     */
    public V getValue(long timeout) {
        if (timeout <= 0) {
            return value;
        } else {
            // The caller's timeout replaces the stored expireTime for this read only, so even an
            // item made without an expiry can read as expired here.
            if (SystemClock.elapsedRealtime() - lastModifyTime > timeout) {
                return null;
            } else {
                return value;
            }
        }
    }


    /**
     * 设置值，但是不刷新失效时间
     *
     * @return old value
     */
    public V setValue(V newValue) {
        V oldValue = this.value;
        this.value = newValue;
        // Restarts the lifetime from now and keeps the current expireTime.
        this.lastModifyTime = SystemClock.elapsedRealtime();
        return oldValue;
    }


    /**
     * 再设置次元素的时候，用新的时间替代旧的时间
     *
     * @return old value
     */
    public V setValue(V newValue, long expireTime) {
        V oldValue = this.value;
        this.value = newValue;
        this.expireTime = expireTime;
        this.lastModifyTime = SystemClock.elapsedRealtime();
        return oldValue;

    }
}
