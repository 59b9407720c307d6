/*
 * Transfers a condition tree and adds the result as a where clause on the QueryBuilder. A null
 * result leaves the query unfiltered.
 */
package com.taobao.message.ripple.udm.condition;

import androidx.annotation.NonNull;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class ConditionBuilder {
    public static void build(@NonNull QueryBuilder context, @NonNull Condition condition) {
        WhereCondition transferred = condition.transfer(context);
        if(transferred != null) {
            context.where(transferred);
        }
    }
}
