package com.taobao.slide.stat;

/**
 * Receives the config service's statistics: a config downloaded, a config used.
 */
public interface IBizStat {
    void commitDownload(BizStatData data);

    void commitUse(BizStatData data);
}
