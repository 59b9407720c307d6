package app.sellermessage;

import seller.unread.UnreadManager;

/**
 * On the AI UI, pulling the conversation list refreshes the unread notice count.
 */
public class UnreadRefresher implements RefreshListener {

    @Override
    public void onRefresh() {
        UnreadManager.INSTANCE.refreshNoticeUnread();
    }
}
