/*
 * A leaf condition that compares one greenDAO Property with a fixed value using the chosen
 * operator. It holds no children.
 */
package com.taobao.message.ripple.udm.condition;

import androidx.annotation.NonNull;

import com.taobao.message.kit.util.Env;

import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class OperatorCondition implements Condition{
    @NonNull
    private Property key;
    @NonNull
    private OperatorEnum operator;
    @NonNull
    private Object value;

    public OperatorCondition(@NonNull Property key, @NonNull OperatorEnum operator, @NonNull Object value) {
        this.key = key;
        this.operator = operator;
        this.value = value;
    }

    @Override
    public void addCondition(@NonNull Condition... condition) {
        // Adding children to a leaf throws only in debug builds. In other builds the call does
        // nothing and the children are discarded.
        if(Env.isDebug()) {
            throw new IllegalStateException("not impl");
        }
    }

    @Override
    public WhereCondition transfer(@NonNull QueryBuilder context) {
        if(OperatorEnum.EQUAL.equals(operator)) {
            return key.eq(value);
        }
        if(OperatorEnum.GREATER.equals(operator)) {
            return key.gt(value);
        }
        if(OperatorEnum.LESS.equals(operator)) {
            return key.lt(value);
        }
        if(OperatorEnum.NOT_EQUAL.equals(operator)) {
            return key.notEq(value);
        }
        // Any operator not matched above falls back to an equality test, the same as EQUAL.
        return key.eq(value);
    }
}
