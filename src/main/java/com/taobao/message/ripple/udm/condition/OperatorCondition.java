package com.taobao.message.ripple.udm.condition;

import androidx.annotation.NonNull;

import com.taobao.message.kit.util.Env;

import org.greenrobot.greendao.f_2;

import u20.g_2;
import u20.i_2;

public class OperatorCondition implements Condition{
    @NonNull
    private f_2 key;
    @NonNull
    private OperatorEnum operator;
    @NonNull
    private Object value;

    public OperatorCondition(@NonNull f_2 key, @NonNull OperatorEnum operator, @NonNull Object value) {
        this.key = key;
        this.operator = operator;
        this.value = value;
    }

    /**
     * In release builds the children are silently ignored; only debug builds throw.
     */
    @Override
    public void addCondition(@NonNull Condition... condition) {
        if(Env.isDebug()) {
            throw new IllegalStateException("not impl");
        }
    }

    /**
     * Any operator not matched below falls through to key.e.
     */
    @Override
    public i_2 transfer(@NonNull g_2 context) {
        if(OperatorEnum.EQUAL.equals(operator)) {
            return key.a(value);
        }
        if(OperatorEnum.GREATER.equals(operator)) {
            return key.c(value);
        }
        if(OperatorEnum.LESS.equals(operator)) {
            return key.h(value);
        }
        if(OperatorEnum.NOT_EQUAL.equals(operator)) {
            return key.i(value);
        }
        return key.e(value);
    }
}
