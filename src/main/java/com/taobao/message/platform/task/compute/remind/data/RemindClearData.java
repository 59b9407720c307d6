package com.taobao.message.platform.task.compute.remind.data;

import java.util.Map;

/**
 * What a clear-remind task (100002) clears: by cursor kind (2: up to a send time, 3: the
 * conversations to write back).
 */
public class RemindClearData {
    private Map<Integer, Object> cursorMap;

    public Map<Integer, Object> getCursorMap() {
        return cursorMap;
    }

    public void setCursorMap(Map<Integer, Object> cursorMap) {
        this.cursorMap = cursorMap;
    }
}
