/*
 * Contract for comparing an item's content with another object.
 */
package com.alibaba.aliexpress.uikit.model;

import androidx.annotation.Nullable;

public interface ContentDiffer {
    /**
     * 是否与o 的内容完全一致
     */
    boolean contentEquals(@Nullable Object o);
}
