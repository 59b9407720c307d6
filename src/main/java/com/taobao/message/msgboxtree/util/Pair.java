package com.taobao.message.msgboxtree.util;

/**
 * Two values handed on together.
 */
public class Pair<F, S> {

    public final F first;
    public final S second;

    public Pair(F first, S second) {
        this.first = first;
        this.second = second;
    }
}
