package com.taobao.statistic;

/**
 * The kinds of control that a click is recorded on.
 */
public enum CT {
    Button,
    MenuItem
}
