/*
 * Wraps an engine exception as an IOException and carries a mutable map of string parameters that
 * callers add through putParms.
 */
package com.alibaba.aliexpress.painter.image;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 包装引擎的异常
 */
public class PainterWrappedException extends IOException {

    private final Map<String,String> parmsMap = new HashMap<>();

    private Exception cause;

    public PainterWrappedException(Exception e){
        this.cause = e;
    }

    /**
     * Returns the wrapped exception from its own field, because the constructor passes nothing to
     * IOException.
     */
    @Override
    public Exception getCause() {
        return cause;
    }

    public Map<String, String> getParmsMap() {
        return parmsMap;
    }

    public void  putParms(String key,String value) {
        parmsMap.put(key,value);
    }


}
