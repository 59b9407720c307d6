/*
 * Plan card data that the plan view model parses from a tapped card's JSON before a budget or
 * status change.
 */
package com.bralelix.android.seller.p4p.business.entity;

import java.io.Serializable;

public class PlanData implements Serializable {

    public String planId;
    public String planName;
    public BudgetData budget;
    public StatusData status;

}
