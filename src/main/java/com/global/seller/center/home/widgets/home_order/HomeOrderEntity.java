/*
 * Order counts and a last-update value as strings, parsed from the response's model field.
 */
package com.global.seller.center.home.widgets.home_order;

import java.io.Serializable;

public class HomeOrderEntity implements Serializable {
    public String pendingNum;
    public String returnNum;
    public String reviewNum;
    public String unpaidNum;
    public String lastUpdate;
}
