/*
 * Forwards each text change in the chat input panel to the quick-reply panel, so the panel can
 * filter its replies by the typed text.
 */
package seller.quickreply;

import android.text.Editable;

import com.bralelix.android.seller.message.msg.component.inputpanel.InputPanelPresenter;
import com.bralelix.android.seller.message.msg.quickandautoreply.sellerquickreplypanel.SellerQuickReplyPanel;

public class QuickReplyInputCallback implements InputPanelPresenter.TextInputListener {
    public SellerQuickReplyPanel panel;

    public QuickReplyInputCallback(SellerQuickReplyPanel panel) {
        this.panel = panel;
    }

    @Override
    public boolean onTextChanged(String text, int start, int lengthBefore, int lengthAfter) {
        // The panel may be null or be replaced later through setPanel; while it is null, text
        // changes do nothing.
        if (panel != null) {
            panel.showFilteredReplies(text);
        }
        return false;
    }

    public void setPanel(SellerQuickReplyPanel panel) {
        this.panel = panel;
    }

    @Override
    public boolean onDeleteText(Editable text) {
        return false;
    }
}
