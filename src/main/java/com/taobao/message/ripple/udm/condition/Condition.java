/*
 * A node in a condition tree: transfer turns the node into a greenDAO WhereCondition for a
 * QueryBuilder, and addCondition attaches child nodes.
 */
package com.taobao.message.ripple.udm.condition;

import androidx.annotation.NonNull;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public interface Condition {
    /**
     * 递归构建查询条件
     */
    public abstract WhereCondition transfer(@NonNull QueryBuilder context);

    public void addCondition(@NonNull Condition... condition);
}
