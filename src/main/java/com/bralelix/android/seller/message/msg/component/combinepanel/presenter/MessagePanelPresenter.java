/*
 * Connects a chat input view to message sending, extend-tool actions, translation and quick-reply
 * panels. The constructor registers this presenter as the view's event listener. onEvent2 routes
 * each named UI event to a handler and then forwards every event to InputPanelPresenter. Text and
 * expression messages are built with MessageFactory and passed to the MessageListCallback as
 * one-element lists. Extend tools stored by setExtendTools are dispatched through ActionRouter to
 * handlers added with registerAction. setMessageFlowPresenter must run before a keyboard send
 * event arrives, because that path reads its message list.
 */
package com.bralelix.android.seller.message.msg.component.combinepanel.presenter;

import app.chat.TranslationSettings;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.widget.Toast;

import app.message.event.MessageClickListener;

import inputpanel.ChatInputView;

import com.bralelix.android.seller.message.im.opensdk.component.panel.MessageInputStateEnum;
import com.bralelix.android.seller.message.im.opensdk.component.panel.model.ExtendTool;
import com.bralelix.android.seller.message.im.opensdk.component.panel.model.ExtendVO;
import com.bralelix.android.seller.message.im.opensdk.expression.beans.ExpressionInfo;
import com.bralelix.android.seller.message.im.uicommon.model.Event;
import com.bralelix.android.seller.message.msg.component.inputpanel.InputPanelPresenter;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;

import app.qa.QaMessageSender;

import app.res.DrawableResources;
import app.res.ResourceIdsSecondary;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import message.flow.MessageFlowPresenter;
import message.flow.MessageFlowView;

import convert.ExtendToolConverter;

import message.dispatch.ActionRouter;
import message.dispatch.ActionHandler2;

import app.theme2.ExtendToolProvider2;
import app.theme2.ServiceRegistry;

import im.expression.ExpressionManager;

import seller.quickreply.QuickReplyInputCallback;

import app.msgcenter.screen.InputHelper;

import message.builder.MessageFactory;
import message.builder.MessageListCallback;

import message.translation.TranslationInputPresenter;

public class MessagePanelPresenter implements MessageClickListener {

    public Context context;

    public String sessionId;
    public MessageFlowView messageFlowView;

    /**
     * Maps action strings to handlers; registerAction fills it and dispatch looks up the handler
     * for an ExtendTool's action.
     */
    public ActionRouter actionRouter = new ActionRouter();

    /**
     * Null until setExtendTools runs; extendVos is converted from this same list, so a position in
     * the panel is also a position here.
     */
    public List<ExtendTool> extendTools;
    public List<ExtendVO> extendVos;

    public ChatInputView chatInputView;

    public InputPanelPresenter inputPanelPresenter;
    public TranslationInputPresenter translationPresenter;
    public QuickReplyInputCallback quickReplyCallback;

    /**
     * Receives panel visibility changes from the three on…Changed methods; these listeners are
     * separate from those added to inputPanelPresenter.
     */
    public ArrayList<InputPanelPresenter.PanelSwitchListener> panelListeners;

    public MessageListCallback messageListCallback;

    /**
     * Passed to QaMessageSender on every keyboard send; null until setQaParam is called.
     */
    public String qaParam;

    /** The message SDK's account of the chat (its identifier). */
    public String identifier;

    /**
     * Keys are localized label strings read from application resources, so they depend on the
     * device language.
     */
    public Map<String, Integer>  iconMap;

    /**
     * The default is replaced by the constructor argument.
     */
    public int sourceType = 103;

    /**
     * Set only through setMessageFlowPresenter; the click_keyboard_send path dereferences it.
     */
    public MessageFlowPresenter messageFlowPresenter;

    /**
     * Builds the child presenters once. Quick reply is always attached to inputPanelPresenter;
     * translation is attached here only if its panel is already showing.
     */
    public MessagePanelPresenter(Context context, String sessionId, MessageFlowView messageFlowView,
                                 ChatInputView chatInputView, MessageListCallback messageListCallback, int sourceType) {
        this.context = context;
        this.sessionId = sessionId;
        this.messageFlowView = messageFlowView;

        this.chatInputView = chatInputView;
        this.chatInputView.setEventListener(this);
        this.messageListCallback = messageListCallback;

        this.sourceType = sourceType;
        this.messageFlowView = messageFlowView;

        inputPanelPresenter = new InputPanelPresenter(sessionId, chatInputView.getInputPanel(), messageListCallback);

        // When the panel is not showing, translationPresenter stays null until
        // onTranslationChanged creates it.
        if (this.chatInputView.isPanelShowing()) {
            this.translationPresenter = new TranslationInputPresenter(this.chatInputView.getTranslationPanel(), messageListCallback);
            inputPanelPresenter.addListener(translationPresenter);
        }

        quickReplyCallback = new QuickReplyInputCallback(this.chatInputView.getSellerQuickReplyPanel());
        inputPanelPresenter.addListener(quickReplyCallback);

        panelListeners = new ArrayList<>();

        // Anonymous HashMap subclass filled in its initializer, using the application's resources
        // rather than the passed context.
        iconMap = new HashMap<String, Integer>(){{
            Resources resources = Env.getApplication().getResources();
            put(resources.getString(ResourceIdsSecondary.TRANSLATE_LABEL), DrawableResources.ICON_TRANSLATE);
            put(resources.getString(ResourceIdsSecondary.PHOTO_LABEL), DrawableResources.ICON_PHOTO);
            put(resources.getString(ResourceIdsSecondary.ALBUM_LABEL), DrawableResources.ICON_ALBUM);
            put(resources.getString(ResourceIdsSecondary.VIDEO_LABEL), DrawableResources.ICON_VIDEO);
            put(resources.getString(ResourceIdsSecondary.PRODUCT_LABEL), DrawableResources.ICON_PRODUCT);
            put(resources.getString(ResourceIdsSecondary.ORDER_LABEL), DrawableResources.ICON_ORDER);
        }};
    }

    @Override
    public boolean onEvent2(Event<?> event) {
        switch (event.name) {
            case "click_extend_tool": {
                // Debounces repeated taps; the break skips only the tool dispatch, not the
                // forwarding at the end.
                if (InputHelper.isFastClick())
                    break;
                // arg0 holds the tapped position in the extend panel, used as an index into
                // extendTools.
                int index = (int) event.arg0;
                onExtendToolClicked(index, (ExtendVO) event.object);
                break;
            }
            case "click_translation_icon": {
                String type = (String) event.object;
                onTranslationChanged(type);
                break;
            }
            case "click_keyboard_send": {
                String text = (String) event.object;
                // In this presenter the text is sent only through onSkip. onDismiss puts the text
                // back into the input, and onSuccess does nothing.
                QaMessageSender.getInstance().checkNeedQaDiv(context, text, messageFlowPresenter.getMessageDataList(), sessionId, qaParam, new QaMessageSender.QaResultCallback() {
                    @Override
                    public void onDismiss() {
                        Object object1 = event.object;
                        if (object1 != null) {
                            String text1 = (String) object1;
                            chatInputView.getInputPanel().setInputText(text1);
                            // For "hello" this sets the selection to (5,5), placing the caret
                            // after the last character.
                            chatInputView.getInputPanel().setSelection(text1.length(), text1.length());
                        }
                    }

                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onSkip() {
                        sendTextMessage((String) event.object);
                    }
                });

                break;
            }
            case "click_expression": {
                ExpressionInfo expressionInfo = (ExpressionInfo) event.object;
                onExpressionClicked(expressionInfo);
                break;
            }
            case "extend_panel": {
                boolean isVisible = (boolean) event.object;
                onMorePanelChanged(isVisible);
                break;
            }
            case "express_panel_changed": {
                boolean isVisible = (boolean) event.object;
                onExpressPanelChanged(isVisible);
                break;
            }
            case "input_focus_changed": {
                boolean isVisible = (boolean) event.object;
                onKeyboardChanged(isVisible);
                break;
            }
        }
        inputPanelPresenter.onEvent2(event);
        return false;
    }

    public QuickReplyInputCallback getQuickReplyCallback() {
        return quickReplyCallback;
    }

    public void updateInputState(MessageInputStateEnum inputState) {
        chatInputView.setInputState(inputState);
    }

    /**
     * 判断是否禁止发送图片
     */
    public final boolean isSendingPicturesProhibited() {
        // Only the exact string "1" prohibits pictures; a missing key yields "0", and any other
        // value such as "true" allows them.
        String isProhibitSendingPictures = ConfigManager.getInstance().getConfigurableInfoProvider()
                .getConfig("prohibitSendingPictures", "0");
        return "1".equals(isProhibitSendingPictures);
    }

    public void onExpressPanelChanged(boolean isVisible) {
        // All three panel-change methods follow the same pattern: each listener is told which
        // panel changed and whether it is now visible.
        if (panelListeners != null && panelListeners.size() > 0) {
            for (InputPanelPresenter.PanelSwitchListener listener : panelListeners) {
                listener.onPanelChanged(InputPanelPresenter.PanelType.EXPRESS, isVisible);
            }
        }
    }


    public void onExpressionClicked(ExpressionInfo expressionInfo) {
        // The expression key and image URL become a base message, which is delivered the same way
        // as text, as a single-element list.
        MessageDO messageDO = MessageFactory.newBaseMessage(expressionInfo.getKey(), expressionInfo.getImgUrl(), null, null);
        List<MessageDO> messageDOList = new ArrayList<>();
        messageDOList.add(messageDO);
        messageListCallback.onMessagesLoaded(messageDOList);
    }

    public void onExtendToolClicked(int index, ExtendVO extendVO) {
        // Resolves the tool by position alone and ignores extendVO. An index outside extendTools,
        // or a null list, throws.
        actionRouter.dispatch(extendTools.get(index));
    }

    public void onKeyboardChanged(boolean isVisible) {
        if (panelListeners != null && panelListeners.size() > 0) {
            for (InputPanelPresenter.PanelSwitchListener listener : panelListeners) {
                listener.onPanelChanged(InputPanelPresenter.PanelType.KEYBOARD, isVisible);
            }
        }
    }

    public void onMorePanelChanged(boolean isVisible) {
        if (panelListeners != null && panelListeners.size() > 0) {
            for (InputPanelPresenter.PanelSwitchListener listener : panelListeners) {
                listener.onPanelChanged(InputPanelPresenter.PanelType.MORE, isVisible);
            }
        }
    }

    public void sendTextMessage(String text) {
        // Whitespace-only input such as "   " trims to length 0, so it shows a toast and sends
        // nothing.
        if ((text==null) || (text.trim().length()<=0)) {
            Toast.makeText(Env.getApplication(), "不能发送空消息", Toast.LENGTH_SHORT).show();
            return;
        }
        String translationText = null;
        Map<String, String> ext = null;
        // Translation text and source/target language codes are attached only while the
        // translation panel is showing and exists; otherwise both arguments stay null.
        if (chatInputView.isPanelShowing() && chatInputView.getTranslationPanel() != null) {
            translationText = chatInputView.getTranslationPanel().getTranslationEditText();
            ext = new HashMap<>();
            ext.put("sourceTextLang", TranslationSettings.getSourceBreviary(context, sessionId));
            ext.put("tranxTextLang", TranslationSettings.getTargetBreviary(context, sessionId));
        }
        MessageDO messageDO = MessageFactory.newPairMessage(text, translationText, null, ext);
        List<MessageDO> messageDOList = new ArrayList<>();
        messageDOList.add(messageDO);
        messageListCallback.onMessagesLoaded(messageDOList);
        // The debug log includes sender fields that MessageFactory filled in.
        if (Env.isDebug()) {
            MessageLog.d("MessagePanelPresenter", "onSendMessage_Text  messageDOs=" + messageDOList.toString() + "  senderAccountType=" + messageDO.senderAccountType + " senderId=" + messageDO.senderId);
        }
    }

    public void setExtendTools(List<ExtendTool> extendToolList) {
        // While pictures are prohibited, photo and album tools are dropped; for example, actions
        // [photo, album, video] become [video]. An empty or null list becomes null. Otherwise the
        // list is stored as given.
        if (isSendingPicturesProhibited()) {
            if (extendToolList != null && extendToolList.size() > 0) {
                List<ExtendTool> newList = new ArrayList<>();
                for (ExtendTool extendTool : extendToolList) {
                    if ("photo".equals(extendTool.action()) || "album".equals(extendTool.action()))
                        continue;
                    newList.add(extendTool);
                }
                extendToolList = newList;
            } else {
                extendToolList = null;
            }
        }
        // Assigned before conversion so that the panel items and extendTools stay index-aligned
        // for onExtendToolClicked.
        extendTools = extendToolList;
        extendVos = ExtendToolConverter.convert(extendTools);
        chatInputView.setExtendData(extendVos);
        chatInputView.showInputPanel();
    }


    //update translation
    public void updateTranslation() {
        // Cancels any pending translation, then feeds the current input text back in. Empty text
        // leaves the translation cleared.
        if (translationPresenter != null) {
            translationPresenter.onCancel();
            if (inputPanelPresenter != null && inputPanelPresenter.getInputText() != null) {
                String text = inputPanelPresenter.getInputText().toString();
                if (!TextUtils.isEmpty(text)) {
                    translationPresenter.onTextChanged(text);
                }
            }
        }
    }

    //add action handler for extendTool
    public void registerAction(String action, ActionHandler2 handler) {
        actionRouter.register(action, handler);
    }

    public final void dispatchExtendTool(String action, Object object) {
        // Nothing happens when no tools are loaded or the action is empty.
        if (extendTools == null || extendTools.isEmpty() || TextUtils.isEmpty(action))
            return;

        // The first tool whose action matches wins; later duplicates are never reached, and no
        // match means no dispatch.
        for (ExtendTool extendTool : extendTools) {
            if (action.equals(extendTool.action())) {
                actionRouter.dispatch(extendTool);
                return;
            }
        }
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setQaParam(String qaParam) {
        this.qaParam = qaParam;
    }

    public void setMessageFlowPresenter(MessageFlowPresenter messageFlowPresenter) {
        this.messageFlowPresenter = messageFlowPresenter;
    }

    public void addPanelListener(InputPanelPresenter.PanelSwitchListener listener) {
        panelListeners.add(listener);
    }

    /**
     * Reloads tools from the registered provider, which applies the picture prohibition again.
     * Panels are then hidden after setExtendTools has shown the input panel.
     */
    public void refresh() {
        inputPanelPresenter.refresh();
        setExtendTools(ServiceRegistry.getInstance().getService(ExtendToolProvider2.class).getExtendTools());
        chatInputView.setExpressionData(ExpressionManager.getInstance().getTabs());
        chatInputView.hidePanels();
    }

    /**
     * "0" switches translation off; any other value switches it on. Turning it off keeps the
     * presenter instance so it can be reused when turned on again.
     */
    public void onTranslationChanged(String type) {
        //switched on or off
        if (!"0".equals(type)) {
            if (translationPresenter == null) {
                translationPresenter = new TranslationInputPresenter(chatInputView.getTranslationPanel(), messageListCallback);
            }
            // The keyboard is hidden when the view has no translation panel yet; setView then
            // receives whatever getTranslationPanel returns.
            if (chatInputView.getTranslationPanel() == null) {
                chatInputView.hideKeyboard();
            }
            translationPresenter.setView(chatInputView.getTranslationPanel());
            translationPresenter.onSwitchChanged(type);
            // Removing the listener before adding it keeps repeated switch-on events from
            // registering it twice.
            inputPanelPresenter.removeListener(translationPresenter);
            inputPanelPresenter.addListener(translationPresenter);
            updateTranslation();
        } else {
            if (translationPresenter != null) {
                inputPanelPresenter.removeListener(translationPresenter);
                translationPresenter.onSwitchChanged(type);
                // Detaching the view stops the presenter from writing to the panel while
                // translation is off.
                translationPresenter.setView(null);
            }
        }
        // The message list is redrawn in both branches, since displayed messages depend on the
        // translation state.
        messageFlowView.notifyDataSetChanged();
    }

    /**
     * Like the album and video shortcuts, this goes through dispatchExtendTool, so it does nothing
     * when the tool is absent, for example when it was filtered out while pictures are prohibited.
     */
    public void onPhotoClicked() {
        dispatchExtendTool("photo", null);
    }

    public void onAlbumClicked() {
        dispatchExtendTool("album", null);
    }

    public void onVideoClicked() {
        dispatchExtendTool("video", null);
    }
}
