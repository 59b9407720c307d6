/*
 * Stand-in for the picture picker library (com.taobao.android.pissarro), a package of which no
 * file is in the project: written from the calls of its pages, which are.
 */
package com.taobao.android.pissarro.adaptive.network;

/**
 * The picker's network requester, set by its host; nothing here calls it yet.
 */
public interface NetworkLoader {
}
