package com.taobao.android.pissarro.adaptive.network;

/**
 * The picker's network requester, set by its host; nothing here calls it yet.
 */
public interface NetworkLoader {
}
