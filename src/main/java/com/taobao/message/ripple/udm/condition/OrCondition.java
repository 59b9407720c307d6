package com.taobao.message.ripple.udm.condition;

import u20.g_2;
import u20.i_2;

public class OrCondition extends AbsConditionSet{
    @Override
    public i_2 combine(g_2 context, i_2 first, i_2 second, i_2... others) {
        return context.n(first, second, others);
    }
}
