package com.taobao.message.ripple.udm.condition;

import androidx.annotation.NonNull;

import u20.g_2;
import u20.i_2;

public class ConditionBuilder {
    /**
     * A null result leaves the context untouched, so an empty set adds nothing.
     */
    public static void build(@NonNull g_2 context, @NonNull Condition condition) {
        i_2 transferred = condition.transfer(context);
        if(transferred != null) {
            context.r(transferred);
        }
    }
}
