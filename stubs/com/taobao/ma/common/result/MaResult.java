// Stand-in for the scan SDK's decode result (the maker's): the kind of code and its text.
package com.taobao.ma.common.result;

public class MaResult {
    private final MaType type;
    private final String text;

    public MaResult(MaType type, String text) {
        this.type = type;
        this.text = text;
    }

    public MaType getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    @Override
    public String toString() {
        return "MaResult{type=" + type + ", text=" + text + "}";
    }
}
