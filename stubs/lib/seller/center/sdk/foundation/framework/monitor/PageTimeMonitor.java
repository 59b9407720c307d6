/*
 * Stand-in for the seller-center SDK's page load timer (the maker's framework, not served): keeps
 * the time a page started loading.
 */
package lib.seller.center.sdk.foundation.framework.monitor;

public class PageTimeMonitor {
    private static final PageTimeMonitor INSTANCE = new PageTimeMonitor();
    private long startTime;

    public static PageTimeMonitor getInstance() {
        return INSTANCE;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getStartTime() {
        return startTime;
    }
}
