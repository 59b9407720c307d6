/*
 * Keeps one shared statistics sink for download and use reports, wrapping each registered monitor
 * in a proxy that drops reports when the wrapped monitor is null.
 */
package com.taobao.slide.stat;

public class MonitorProxy {
    /**
     * Null until setBizStatMonitor runs, so getBizStat callers must handle null before then.
     */
    private static volatile IBizStat bizStat = null;

    public static void setBizStatMonitor(IBizStat bizStat) {
        // Even a null argument gets wrapped, so after any call getBizStat is non-null.
        MonitorProxy.bizStat = new Proxy(bizStat);
    }

    public static IBizStat getBizStat() {
        return bizStat;
    }

    public static class Proxy implements IBizStat {
        public IBizStat bizStat = null;

        public Proxy(IBizStat bizStat) {
            this.bizStat = bizStat;
        }
        @Override
        public void commitDownload(BizStatData data) {
            // A null delegate makes this a no-op.
            if (bizStat != null) {
                bizStat.commitDownload(data);
            }
        }

        @Override
        public void commitUse(BizStatData data) {
            if (bizStat != null) {
                bizStat.commitUse(data);
            }
        }

    }
}
