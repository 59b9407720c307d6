package com.global.seller.center.home.growthcenter.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A challenge of the growth list: status above 0 once the seller signed up, deadline -1 when it has
 * none, lock while it cannot be taken yet.
 */
public class GrowthBlockBean implements Serializable {
    public int id;
    public String name;
    public String description;
    public String link;
    public boolean hasReward;
    public int status;
    public long deadline;
    public boolean lock;
    public ArrayList<GrowthTaskBean> tasks;
}
