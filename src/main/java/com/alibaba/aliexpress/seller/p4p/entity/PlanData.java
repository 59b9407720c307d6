/*
 * Serializable plan record: id, name, and nested status and budget data.
 */
package com.alibaba.aliexpress.seller.p4p.entity;

import java.io.Serializable;

public class PlanData implements Serializable {
    public String planId;
    public String planName;
    public StatusData status;
    public BudgetData budget;
}
