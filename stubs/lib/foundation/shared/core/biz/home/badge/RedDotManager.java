/*
 * Stand-in for the framework's red dot of the messages tab (the maker's framework, not served):
 * set while unread messages wait.
 */
package lib.foundation.shared.core.biz.home.badge;

public class RedDotManager {
    private static final RedDotManager INSTANCE = new RedDotManager();
    private volatile boolean redDot;

    public static RedDotManager getInstance() {
        return INSTANCE;
    }

    public boolean hasRedDot() {
        return redDot;
    }

    public void setRedDot(boolean redDot) {
        this.redDot = redDot;
    }
}
