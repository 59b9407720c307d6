/*
 * Base list item holding a type code set once at construction; the code is transient, and content
 * comparison falls back to equals.
 */
package com.alibaba.aliexpress.uikit.model;

import androidx.annotation.Nullable;

public class ItemData implements TypeData, ContentDiffer {

    public transient int dataType;

    public ItemData(int type) {
        this.dataType = type;
    }

    @Override
    public int getDataType() {
        return dataType;
    }

    @Override
    public boolean contentEquals(@Nullable Object o) {
        return equals(o);
    }
}
