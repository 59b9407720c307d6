package com.global.seller.center.home.growthcenter.bean;

import java.io.Serializable;

/**
 * A tab of the growth list: its query key and the label shown.
 */
public class TabBean implements Serializable {
    public String key;
    public String label;
}
