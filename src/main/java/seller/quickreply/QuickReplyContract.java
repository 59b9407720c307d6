/*
 * Quick-reply presenter operations: attach a view, load, save a list, delete one reply.
 */
package seller.quickreply;

import java.util.List;

public interface QuickReplyContract {
    void setView(QuickReplyView view);
    void loadQuickReplies();
    void saveQuickReplies(List<String> replies);
    void deleteQuickReply(String reply);
}
