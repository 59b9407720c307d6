/*
 * Budget part of a plan as fastjson parses it; args is the request body for the budget update,
 * which adds the typed value.
 */
package com.bralelix.android.seller.p4p.business.entity;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class BudgetData implements Serializable {
    public String name;
    public String editName;
    public String quotaNumber;
    public long costLimitMin;
    public long costLimitMax;
    public JSONObject args;
}
