package com.taobao.message.ripple.udm.condition;

import androidx.annotation.NonNull;

import u20.g_2;
import u20.i_2;

public interface Condition {
    /**
     * 递归构建查询条件
     */
    public abstract i_2 transfer(@NonNull g_2 context);

    /**
     * Appends children to a composite; leaf conditions do not take children.
     */
    public void addCondition(@NonNull Condition... condition);
}
