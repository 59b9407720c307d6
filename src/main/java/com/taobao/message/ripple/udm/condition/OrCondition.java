/*
 * Joins the transferred children with QueryBuilder.or, so a row matches when any kept child
 * matches.
 */
package com.taobao.message.ripple.udm.condition;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class OrCondition extends AbsConditionSet{
    @Override
    public WhereCondition combine(QueryBuilder context, WhereCondition first, WhereCondition second, WhereCondition... others) {
        return context.or(first, second, others);
    }
}
