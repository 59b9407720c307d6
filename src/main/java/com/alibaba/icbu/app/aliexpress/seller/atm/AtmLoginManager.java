package com.alibaba.icbu.app.aliexpress.seller.atm;

/**
 * The older IM's login manager: holds the IM client's state that the older pages show and change.
 * Only the members that its callers use are here.
 */
public class AtmLoginManager {
    private static final AtmLoginManager instance = new AtmLoginManager();

    private final Client client = new Client();

    public static AtmLoginManager getInstance() {
        return instance;
    }

    public Client getClient() {
        return client;
    }

    /** The IM client's state: the presence chosen on the IM settings page and the PC's login state. */
    public static class Client {
        public static final int ONLINE = 0;
        public static final int HIDDEN = 1;
        public static final int OFFLINE = 2;

        private int onlineState = ONLINE;
        private boolean autoSyncMsg;
        /** The PC client's login state; 0 (not logged in) until the older IM's login tells one. */
        private int pcOnlineState;

        public int getOnlineState() {
            return onlineState;
        }

        public void setOnlineState(int onlineState) {
            this.onlineState = onlineState;
        }

        public boolean isAutoSyncMsg() {
            return autoSyncMsg;
        }

        public void setAutoSyncMsg(boolean autoSyncMsg) {
            this.autoSyncMsg = autoSyncMsg;
        }

        public int getPcOnlineState() {
            return pcOnlineState;
        }
    }
}
