/*
 * Stand-in for the other app version's quick reply presenter (its message business module, which
 * no file holds): the seller's quick replies, as the app's quick reply manager fetches them, handed
 * to the page as their texts.
 */
package lib.seller.center.common.business.message.component.presenter;

import com.bralelix.android.seller.message.msg.quickandautoreply.beans.SellerQuickReplyInfo;
import com.global.seller.center.foundation.router.service.im.IQuickReplyView;

import java.util.ArrayList;
import java.util.List;

import message.quickreply2.QuickReplyManager;

public class QuickReplyPresenter {
    private final IQuickReplyView view;

    public QuickReplyPresenter(IQuickReplyView view) {
        this.view = view;
    }

    public void loadQuickReplyList() {
        QuickReplyManager.getInstance().fetchReplies(replies -> {
            List<String> values = new ArrayList<>();
            if (replies != null) {
                for (SellerQuickReplyInfo reply : replies) {
                    values.add(reply.value);
                }
            }
            view.showQuickReplyList(values);
        }, true);
    }
}
