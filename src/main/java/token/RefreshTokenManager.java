package token;

import app.monitor.gdm.MonitorCallback;
import app.net.request.AccountSessionInfo;

/**
 * Holds the app's way of getting a new session token when a request's session has expired: the
 * request task asks the token check, which refreshes the token and tells whether the request may
 * be sent again.
 */
public class RefreshTokenManager {

    /** Refreshes the session's token; true when a new token was had. */
    public interface TokenCheck {
        boolean canRefresh();
    }

    private static final RefreshTokenManager INSTANCE = new RefreshTokenManager();

    private volatile TokenCheck tokenCheck;
    private volatile MonitorCallback monitorCallback;
    private volatile AccountSessionInfo.AccountSessionCallback accountSessionCallback;

    public static RefreshTokenManager getInstance() {
        return INSTANCE;
    }

    public void setRefreshHandler(TokenCheck handler) {
        this.tokenCheck = handler;
    }

    /** The handler that the app set, or null before the app's start set one. */
    public TokenCheck getTokenCheck() {
        return tokenCheck;
    }

    public void setMonitorCallback(MonitorCallback monitorCallback) {
        this.monitorCallback = monitorCallback;
    }

    public MonitorCallback getMonitorCallback() {
        return monitorCallback;
    }

    /** The callback that adds the session's headers to each request an engine sends. */
    public void setTrackingListener(AccountSessionInfo.AccountSessionCallback callback) {
        this.accountSessionCallback = callback;
    }

    public AccountSessionInfo.AccountSessionCallback getAccountSessionCallback() {
        return accountSessionCallback;
    }
}
