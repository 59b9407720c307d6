package com.global.seller.center.home.growthcenter.bean;

import java.io.Serializable;

/**
 * A task of a challenge; status 0 while it is not done, link the page that does it.
 */
public class GrowthTaskBean implements Serializable {
    public String title;
    public String description;
    public int status;
    public String link;
}
