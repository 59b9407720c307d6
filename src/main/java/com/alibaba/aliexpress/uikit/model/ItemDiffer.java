/*
 * Contract with a single item-equality check against a possibly null object.
 */
package com.alibaba.aliexpress.uikit.model;

import androidx.annotation.Nullable;

public interface ItemDiffer {
    boolean itemEquals(@Nullable Object o);
}
