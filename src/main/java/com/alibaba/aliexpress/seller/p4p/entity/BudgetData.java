/*
 * Serializable holder for a plan's budget: display names, request args and a pair of long cost
 * limits.
 */
package com.alibaba.aliexpress.seller.p4p.entity;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class BudgetData implements Serializable {
    public String editName;
    public JSONObject args;
    public String quotaNumber;
    public String name;

    public long costLimitMax;
    public long costLimitMin;
}
