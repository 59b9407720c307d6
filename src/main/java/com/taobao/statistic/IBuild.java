package com.taobao.statistic;

/**
 * The build facts of the statistics module: its number, version and the line that names both.
 */
public interface IBuild {

    int getBuildNumber();

    String getBuildVersion();

    String getBuildInfo();
}
