/*
 * Implemented by ItemData, NoMoreData and StateData; the last two return fixed codes.
 */
package com.alibaba.aliexpress.uikit.model;

public interface TypeData {
    /**
     * 获取该数据的视图类型
     */
    int getDataType();
}
