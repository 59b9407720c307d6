/*
 * An ArrayList whose safe* methods synchronize on the list itself, so threads that use only these
 * methods see consistent reads and writes; the inherited ArrayList methods are not synchronized.
 * The first, last and reverse-find accessors return null for an empty list or no match instead of
 * throwing.
 */
package com.global.seller.center.middleware.kit.utils;

import java.util.ArrayList;

public class SafeArrayList<E> extends ArrayList<E> {

    public SafeArrayList(int initialCapacity) {
        super(initialCapacity);
    }

    public SafeArrayList() {
    }

    public synchronized void safeAdd(E object) {
        this.add(object);
    }

    public synchronized void safeClear() {
        this.clear();
    }

    public synchronized E safeFirstItem() {
        if (this.size() > 0) {
            return get(0);
        }
        return null;
    }

    public synchronized E safeLastItem() {
        if (this.size() > 0) {
            return get(this.size() - 1);
        }

        return null;
    }

    /**
     * Scans from the end, so the last matching element wins. For example, [a1, b, a2] with a
     * predicate for a leading "a" returns a2.
     */
    public synchronized E safeReverseFind(Predicate<E> object) {
        for (int i = this.size() - 1; i >= 0; i--) {
            if (object.test(get(i))) {
                return get(i);
            }
        }

        return null;
    }

    public synchronized int safeSize() {
        return this.size();
    }

    public interface Predicate<E> {
        boolean test(E object);
    }
}
