/*
 * Auto-reply presenter operations: attach a view, then save or load the settings.
 */
package seller.quickreply;

import com.bralelix.android.seller.message.msg.quickandautoreply.beans.AutoReplyInfo;

public interface AutoReplyContract {
    void setView(AutoReplyView view);
    void saveAutoReply(AutoReplyInfo info);
    void loadAutoReply();
}
