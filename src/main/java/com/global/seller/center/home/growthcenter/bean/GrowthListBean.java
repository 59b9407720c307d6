package com.global.seller.center.home.growthcenter.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The growth list's answer: the page's titles, the chosen title's tabs and its challenges.
 */
public class GrowthListBean implements Serializable {
    public ArrayList<TabBean> titles;
    public ArrayList<TabBean> tabs;
    public ArrayList<GrowthBlockBean> challenges;
}
