/*
 * Joins the transferred children with QueryBuilder.and, so a row matches only when every kept
 * child matches.
 */
package com.taobao.message.ripple.udm.condition;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class AndCondition extends AbsConditionSet{
    @Override
    public WhereCondition combine(QueryBuilder context, WhereCondition first, WhereCondition second, WhereCondition... others) {
        return context.and(first, second, others);
    }
}
