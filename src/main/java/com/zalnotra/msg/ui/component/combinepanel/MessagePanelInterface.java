package com.zalnotra.msg.ui.component.combinepanel;

import android.view.View;

import com.zalnotra.msg.ui.component.inputpanel.InputViewInterface;
import com.zalnotra.msg.ui.component.translationpanel.TranslationViewInterface;
import com.zalnotra.msg.ui.quickandautoreply.sellerquickreplypanel.SellerQuickReplyPanel;
import com.taobao.message.opensdk.component.panel.MessageInputStateEnum;
import com.taobao.message.opensdk.component.panel.model.ExtendVO;
import com.taobao.message.opensdk.expression.beans.ExpressionTab;
import com.taobao.message.opensdk.widget.listener.IEventDispatch;
import com.taobao.message.opensdk.widget.listener.IEventHandler;

import java.util.List;

/**
 * The combined bottom panel driven by MessagePanelPresenter, which registers itself on it through
 * setEventListener and receives its events.
 */
public interface MessagePanelInterface extends IEventDispatch, IEventHandler {

    /**
     * Get the default input panel.
     */
    public InputViewInterface getInputPanel();

    /**
     * Get the input panel of translation.
     */
    public TranslationViewInterface getTranslationPanel();

    /**
     * Hide all of the bottom views except the current state.
     */
    public void hideBottomViewExcept(MessageInputStateEnum except);

    /**
     * Hide all of the bottom views.
     */
    public void hideBottomView(MessageInputStateEnum model);

    /**
     * Called when translation is switched on and getTranslationPanel() still returns null.
     * Afterwards getTranslationPanel() is expected to return the new panel, because the presenter
     * binds to it straight away.
     */
    public void inflateTranslationPanel();

    public void addFloatHeadView(View view);


    public boolean isShowTranslationView();

    public SellerQuickReplyPanel getSellerQuickReplyPanel();

    /**
     * The presenter always calls refreshExpressPanel after setting this data.
     */
    public void setExpressionData(List<ExpressionTab> expressionData);
    public void refreshExpressPanel();

    public void resetExpressPanel();

    /**
     * Set the data of the model.
     */
    public void setExtendData(List<ExtendVO> extend);

    /**
     * Refresh all the tools of the model.
     */
    public void refreshToolsPanel();

    public void callKeyBoard();
}
