/*
 * Contract for a chat screen's input area: showing the panel, hiding the keyboard and panels,
 * reporting whether a panel shows, setting the input state, feeding expression and extension data,
 * and reaching the input, quick-reply and translation panels.
 */
package inputpanel;

import com.bralelix.android.seller.message.im.opensdk.component.panel.MessageInputStateEnum;
import com.bralelix.android.seller.message.im.opensdk.component.panel.model.ExtendVO;
import com.bralelix.android.seller.message.im.opensdk.expression.beans.ExpressionTab;
import com.bralelix.android.seller.message.msg.quickandautoreply.sellerquickreplypanel.SellerQuickReplyPanel;


import message.translation.TranslationView;

import java.util.List;

import page.DispatchParent;
import page.IMPage;

public interface ChatInputView extends DispatchParent,IMPage {

    void showInputPanel();

    void hideKeyboard();

    void hidePanels();

    /**
     * Fully qualified because that type shares this interface's simple name.
     */
    app.chat.input.ChatInputView getInputPanel();

    SellerQuickReplyPanel getSellerQuickReplyPanel();

    TranslationView getTranslationPanel();

    void setInputState(MessageInputStateEnum state);

    boolean isPanelShowing();

    void setExpressionData(List<ExpressionTab> data);

    void setExtendData(List<ExtendVO> data);
}
