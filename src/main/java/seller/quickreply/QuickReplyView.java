/*
 * Quick-reply view callbacks: show the list, toggle the empty state, allow more additions, remove
 * a deleted reply.
 */
package seller.quickreply;

import com.bralelix.android.seller.message.msg.quickandautoreply.beans.SellerQuickReplyInfo;

import java.util.List;

public interface QuickReplyView {
    void showQuickReplies(List<SellerQuickReplyInfo> replies);
    void setEmptyVisible(boolean visible);
    void setHasMore(boolean hasMore);
    void onQuickReplyDeleted(String reply);
}
