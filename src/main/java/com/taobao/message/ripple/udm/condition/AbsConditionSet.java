/*
 * Builds one greenDAO WhereCondition from an ordered list of child Conditions, calling each
 * child's transfer and passing the results to the subclass's combine to join them. Children are
 * appended in call order through addCondition. An empty set yields null, and a single child yields
 * that child's own result.
 */
package com.taobao.message.ripple.udm.condition;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public abstract class AbsConditionSet implements Condition{
    protected List<Condition> conditions = new ArrayList<>();
    @Override
    public WhereCondition transfer(@NonNull QueryBuilder context) {
        WhereCondition temp = null;
        // The first two children must both transfer to non-null, or the whole set yields null even
        // if later children would succeed.
        if(conditions.size() >= 2) {
            WhereCondition left = conditions.get(0).transfer(context);
            WhereCondition right = conditions.get(1).transfer(context);
            if(left == null || right == null) {
                return null;
            }
            WhereCondition[] others;
            if(conditions.size() > 2) {
                others = new WhereCondition[conditions.size() - 2];
                int index = 0;
                for(int i = 2; i < conditions.size(); i++) {
                    WhereCondition transferred = conditions.get(i).transfer(context);
                    if(transferred != null) {
                        others[index] = transferred;
                        index++;
                    }
                }
                // Later children that transfer to null are dropped and the array is trimmed to the
                // count kept; for example, five children with one null among the last three pass
                // two others.
                others = Arrays.copyOf(others, index);
            } else {
                others = new WhereCondition[0];
            }
            temp = combine(context, left, right, others);
        } else if(conditions.size() == 1) {
            temp = conditions.get(0).transfer(context);
        }
        return temp;
    }

    @Override
    public void addCondition(@NonNull Condition... condition) {
        Collections.addAll(conditions, condition);
    }

    public abstract WhereCondition combine(QueryBuilder context, WhereCondition first, WhereCondition second, WhereCondition... others);
}
