package com.alibaba.aliexpress.uikit.model;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The items of a list, each rendered by its view type.
 */
public class ItemArray extends ArrayList<TypeData> {

    public ItemArray() {
    }

    public ItemArray(@NonNull Collection<? extends TypeData> items) {
        super(items);
    }

    public ItemArray(int initialCapacity) {
        super(initialCapacity);
    }

    /**
     * The position of the first item of the given view type, or -1 when there is none.
     */
    public int findFirstTypePosition(int dataType) {
        for (int i = 0; i < size(); i++) {
            if (get(i).getDataType() == dataType) {
                return i;
            }
        }
        return -1;
    }
}
