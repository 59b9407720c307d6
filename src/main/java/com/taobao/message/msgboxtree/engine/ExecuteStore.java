package com.taobao.message.msgboxtree.engine;

import com.taobao.message.common.code.Code;

/**
 * Values that the handlers of one execution share: by key, and by key under a node's code.
 */
public interface ExecuteStore {

    <S> S get(String key);

    <S> void put(String key, S object);

    <S> S get(Code code, String key);

    <S> void put(Code code, String key, S object);
}
