package com.taobao.slide.stat;

/**
 * One statistic that {@link IBizStat} is given.
 */
public class BizStatData {
}
