/*
 * Per-handler option whose onlyFirst flag, false by default, limits the handler to the first
 * execution pass.
 */
package com.taobao.message.msgboxtree.engine;

public class Config {

    private boolean onlyFirst;

    public Config(){}

    public Config(boolean onlyFirst) {
        this.onlyFirst = onlyFirst;
    }

    public boolean isOnlyFirst() {
        return onlyFirst;
    }

}
