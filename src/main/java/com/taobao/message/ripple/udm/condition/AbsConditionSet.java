package com.taobao.message.ripple.udm.condition;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import u20.g_2;
import u20.i_2;

/**
 * Combines child conditions through combine(); with fewer than two children, combine() is never
 * called.
 */
public abstract class AbsConditionSet implements Condition{
    protected List<Condition> conditions = new ArrayList<>();
    @Override
    public i_2 transfer(@NonNull g_2 context) {
        // No children yields null, and a single child's result is returned unchanged.
        i_2 temp = null;
        if(conditions.size() >= 2) {
            i_2 left = conditions.get(0).transfer(context);
            i_2 right = conditions.get(1).transfer(context);
            // If either of the first two children yields null, the whole set yields null.
            if(left == null || right == null) {
                return null;
            }
            i_2[] others;
            if(conditions.size() > 2) {
                others = new i_2[conditions.size() - 2];
                int index = 0;
                // A null from the third child onward does not void the set; that result is simply
                // not stored.
                for(int i = 2; i < conditions.size(); i++) {
                    i_2 transferred = conditions.get(i).transfer(context);
                    if(transferred != null) {
                        others[index] = transferred;
                        index++;
                    }
                }
            } else {
                others = new i_2[0];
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

    public abstract i_2 combine(g_2 context, i_2 first, i_2 second, i_2... others);
}
