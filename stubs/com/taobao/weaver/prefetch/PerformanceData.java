/* Stand-in for the prefetch SDK's timing of a prefetch (the maker's, not rebuilt). */
package com.taobao.weaver.prefetch;

public class PerformanceData {
    private String url;
    private PFResult status;
    private String handler;
    private long requestTime;
    private long readTime;

    public enum PFResult {
        NO_DATA("-1", "no prefetched data"),
        EXCEPT("-2", "exception");

        private final String code;
        private final String msg;

        PFResult(String code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        public String getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public PFResult getStatus() {
        return status;
    }

    public void setStatus(PFResult status) {
        this.status = status;
    }

    public String getHandler() {
        return handler;
    }

    public long getRequestTime() {
        return requestTime;
    }

    public long getReadTime() {
        return readTime;
    }
}
