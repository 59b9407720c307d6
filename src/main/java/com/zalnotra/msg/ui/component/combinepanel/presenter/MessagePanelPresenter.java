/*
 * Drives the chat input area by wiring the panel to presenters for input, optional translation and
 * seller quick replies. It turns panel events into outgoing messages, tool actions and
 * panel-change notifications, and fills the extend-tools and expression panels. The constructor
 * registers this object with the panel through setEventListener, and after the switch in onEvent
 * each event is also handed to the input presenter. extendTools and the ExtendVO list shown in the
 * panel are kept index-aligned, because a clicked tool's index selects the ExtendTool to dispatch.
 */
package com.zalnotra.msg.ui.component.combinepanel.presenter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import chat.message.ui.core.R;
import chat.message.ui.core.language.TranslationLanguageHelper;
import chat.message.ui.core.message.MessageBuilder;
import chat.message.ui.core.quickreply.presenter.SellerQuickReplyPresenter;
import chat.message.ui.core.service.ServiceRegistry;
import chat.message.ui.core.translation.presenter.TranslationPresenter;

import com.zalnotra.msg.ui.component.combinepanel.MessagePanelInterface;
import com.zalnotra.msg.ui.component.inputpanel.InputPanelPresenter;
import com.zalnotra.msg.ui.component.qaanswer.QaAnswerDialogChecker;
import com.zalnotra.msg.ui.open.IExtendPanelCustomer;
import com.zalnotra.msg.ui.sendmessage.SendMessageHandler;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.opensdk.component.BasePresenter;
import com.taobao.message.opensdk.component.msgflow.MessageFlowPresenter;
import com.taobao.message.opensdk.component.msgflow.MessageFlowView;
import com.taobao.message.opensdk.component.panel.ExtendToolConverter;
import com.taobao.message.opensdk.component.panel.helper.ActionEventHelper;
import com.taobao.message.opensdk.component.panel.helper.ActionHandler;
import com.taobao.message.opensdk.component.panel.model.ExtendTool;
import com.taobao.message.opensdk.component.panel.model.ExtendVO;
import com.taobao.message.opensdk.expression.ExpressionManager;
import com.taobao.message.opensdk.expression.beans.ExpressionInfo;
import com.taobao.message.opensdk.util.UiUtils;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MessagePanelPresenter implements BasePresenter, EventListener {
    private static final String TAG = "MessagePanelPresenter";
    /**
     * Maps tool action strings to handlers; the register and unregister methods forward to it, and
     * onExtendToolClicked dispatches through it.
     */
    public ActionEventHelper actionEventHelper = new ActionEventHelper();
    /**
     * Same order as extendVOs. applyIconMapping replaces it with a fresh copy before dropping an
     * entry, so the list the caller passed in is not altered.
     */
    private List<ExtendTool> extendTools;
    private List<ExtendVO> extendVOs;
    /**
     * Only the value 101 changes behaviour in this class, in applyIconMapping.
     */
    private int bizType = 103;
    private SendMessageHandler sendMessageHandler;
    private String conversationId;
    private Context context;

    /**
     * Keys are localized strings read from app resources, so a tool's title must equal the string
     * in the current locale exactly to get its drawable.
     */
    private Map<String, Integer> iconResIdMap;

    public MessagePanelInterface messagePanel;
    public InputPanelPresenter inputPanelPresenter;
    public TranslationPresenter translationPresenter;
    private SellerQuickReplyPresenter quickReplyPresenter;

    private MessageFlowView messageFlowView;
    private String sessionId;
    private MessageFlowPresenter messageFlowPresenter;

    public SellerQuickReplyPresenter getQuickReplyPresenter() {
        return quickReplyPresenter;
    }

    /**
     * The translation presenter is built here only when the panel already shows the translation
     * view; otherwise toggleTranslation creates it on demand. The quick-reply presenter is always
     * attached as an input listener so it sees typed text.
     */
    public MessagePanelPresenter(Context context, String conversationId, MessageFlowView messageFlowView, MessagePanelInterface panel, SendMessageHandler sendMessageHandler, int bizType) {
        this.context = context;
        this.conversationId = conversationId;
        this.messageFlowView = messageFlowView;
        this.messagePanel = panel;
        panel.setEventListener(this);
        this.sendMessageHandler = sendMessageHandler;
        this.bizType = bizType;
        this.messageFlowView = messageFlowView;
        inputPanelPresenter = new InputPanelPresenter(conversationId, panel.getInputPanel(), sendMessageHandler);

        if(panel.isShowTranslationView()) {
            translationPresenter = new TranslationPresenter(panel.getTranslationPanel(), sendMessageHandler);
            inputPanelPresenter.addInputListener(translationPresenter);
        }

        quickReplyPresenter = new SellerQuickReplyPresenter(panel.getSellerQuickReplyPanel());
        inputPanelPresenter.addInputListener(quickReplyPresenter);

        // Created here, before any addPanelChangedListener call, since that method adds without a
        // null check.
        panelChangedListeners = new ArrayList<>();

        // maps a tool title to its icon drawable
        iconResIdMap = new HashMap<String, Integer>(){{
            Resources resources = Env.getApplication().getResources();
            put(resources.getString(R.string.lazada_im_function_camera), R.drawable.chat_more_icon_camera);
            put(resources.getString(R.string.lazada_im_function_photos), R.drawable.chat_more_icon_photos);
            put(resources.getString(R.string.lazada_im_function_product), R.drawable.chat_more_icon_products);
            put(resources.getString(R.string.lazada_im_function_order), R.drawable.chat_more_icon_orders);
            put(resources.getString(R.string.ae_im_messagevideo), R.drawable.chat_more_icon_videos);
            put(resources.getString(R.string.lazada_im_function_vouchers), R.drawable.chat_more_icon_vouchers);
        }} ;
    }

    /**
     * Each listener receives the panel type (keyboard, expression or more) and whether that panel
     * is now shown, in registration order.
     */
    private ArrayList<InputPanelPresenter.OnPanelChangedListener> panelChangedListeners;


    public void notifyKeyboardChanged(final boolean isKeyboardShown) {
        if (panelChangedListeners != null && panelChangedListeners.size() > 0) {
            for (InputPanelPresenter.OnPanelChangedListener listener:panelChangedListeners) {
                listener.onPanelChanged(InputPanelPresenter.PanelType.KEYBOARD,isKeyboardShown);
            }
        }
    }

    public void notifyExpressPanelChanged(final boolean isExpressPanelShow) {
        if (panelChangedListeners != null && panelChangedListeners.size() > 0) {
            for (InputPanelPresenter.OnPanelChangedListener listener:panelChangedListeners) {
                listener.onPanelChanged(InputPanelPresenter.PanelType.EXPRESS, isExpressPanelShow);
            }
        }
    }

    public void notifyMorePanelChanged(final boolean isMorePanelShown) {
        if (panelChangedListeners != null && panelChangedListeners.size() > 0) {
            for (InputPanelPresenter.OnPanelChangedListener listener:panelChangedListeners) {
                listener.onPanelChanged(InputPanelPresenter.PanelType.MORE,isMorePanelShown);
            }
        }
    }

    /**
     * Null, empty or whitespace-only content is not sent; a short toast appears instead. When the
     * translation view is visible, the translated text and this conversation's source and target
     * languages travel with the message. Each call sends a single-message list.
     */
    public void sendText(String content) {
        if(content != null && content.trim().length() > 0){
            List<MessageDO> messageDOs = null;
            Map<String, String> translationExt = null;
            String translationText = null;
            MessageDO messageDO;
            if(messagePanel.isShowTranslationView() && messagePanel.getTranslationPanel()!=null) {
                translationText = messagePanel.getTranslationPanel().getTranslationEditText();
                translationExt = new HashMap<>();
                translationExt.put("sourceTextLang", TranslationLanguageHelper.getSourceLanguage(context, conversationId));
                translationExt.put("tranxTextLang", TranslationLanguageHelper.getTargetLanguage(context, conversationId));
            }
            messageDO = MessageBuilder.createTextMessage(content,translationText, null, translationExt);

            messageDOs = new ArrayList<MessageDO>();
            messageDOs.add(messageDO);
            sendMessageHandler.onSendMessage(messageDOs);
            if(Env.isDebug()) {
                MessageLog.d(TAG, "onSendMessage_Text  messageDOs=" + messageDOs.toString() + "  senderAccountType=" + messageDO.senderAccountType + " senderId=" + messageDO.senderId);
            }
            } else {
                Toast.makeText(Env.getApplication(), "不能发送空消息", Toast.LENGTH_SHORT).show();
            }
    }

    public void sendExpression(ExpressionInfo expressionInfo) {
        MessageDO messageDO = MessageBuilder.createExpressionMessage(expressionInfo.getKey(), expressionInfo.getImgUrl(),null, null);
        List<MessageDO> messageDOs = new ArrayList<>();
        messageDOs.add(messageDO);
        sendMessageHandler.onSendMessage(messageDOs);
    }

    /**
     * When config prohibits pictures, tools whose action is "photo" or "album" are filtered out,
     * and a null or empty input becomes null. The resulting list is stored and converted to VOs,
     * so both lists start index-aligned before icon mapping and the panel refresh.
     */
    public void setExtendTools(List<ExtendTool> extendTools) {
        if(isPicturesProhibited()){
            List<ExtendTool> tempExtendTools = null;
            if(extendTools != null && extendTools.size() > 0){
                tempExtendTools = new ArrayList<>();
                for(ExtendTool tool : extendTools){
                    if(!"photo".equals(tool.action()) && !"album".equals(tool.action())){
                        tempExtendTools.add(tool);
                    }
                }
           }
            extendTools = tempExtendTools;
        }
        this.extendTools = extendTools;

        extendVOs = ExtendToolConverter.toVO(extendTools);
        applyIconMapping(extendVOs);

        messagePanel.setExtendData(extendVOs);
        messagePanel.refreshToolsPanel();
    }

    /**
     * Sets each VO's iconResId from the title map and, for biz type 101, removes the orders tool
     * from both lists at the same index. Example: with camera, orders and photos, orders sits at
     * position 1. It is removed from both lists and position drops back to 0, so photos becomes
     * position 1, matching its new index in the trimmed extendTools. The return value is always 0.
     */
    private int applyIconMapping(List<ExtendVO> extendVOs) {
        if (extendVOs == null || extendVOs.size()==0) {
            return 0;
        }
        Iterator<ExtendVO> iterator = extendVOs.iterator();
        int position = -1;
        while (iterator.hasNext()) {
            ExtendVO tool = iterator.next();
            position++;
            // An empty or unmapped title keeps its existing iconResId; the adapter shows the glyph
            // icon when that is not positive.
            if (TextUtils.isEmpty(tool.title) || null == iconResIdMap.get(tool.title)) {
                Log.i(TAG, "You may miss some icon mapping, pls check and confirm.");
            } else {
                tool.iconResId = iconResIdMap.get(tool.title);
            }

            // biz type 101 drops the orders tool
            if(bizType == 101){
                String orders = Env.getApplication().getResources().getString(R.string.lazada_im_function_order);
                if(TextUtils.equals(orders, tool.title)){
                    iterator.remove();
                    extendTools = new ArrayList<>(extendTools);
                    extendTools.remove(position);
                    position--;
                }
            }
        }
        return 0;
    }

    /**
     * Clears the translation result and, if the input holds text, translates it again, so the
     * output follows a new language or type. It does nothing without a translation presenter.
     */
    public void refreshTranslation() {
        if(translationPresenter != null) {
            translationPresenter.reset();
            if(inputPanelPresenter!=null && inputPanelPresenter.getInputContent() != null) {
                String inputText = inputPanelPresenter.getInputContent().toString();
                if(!TextUtils.isEmpty(inputText)) {
                    translationPresenter.translate(inputText);
                }
            }
        }
    }

    /**
     * Only the config value "1" prohibits pictures; a missing key falls back to "0".
     */
    private boolean isPicturesProhibited() {
        String str = ConfigManager.getInstance().getConfigurableInfoProvider().getConfig("prohibitSendingPictures", "0");
        return ("1".equals(str));
    }

    /**
     * The index comes from the click event and must match the tool's position in extendTools; the
     * ExtendVO argument plays no part in the lookup.
     */
    public void onExtendToolClicked(int index, ExtendVO extendVO) {

        ExtendTool extendTool = extendTools.get(index);
        actionEventHelper.dispatchAction(extendTool);
    }

    public void registerToolHandler(String action, ActionHandler handler) {
        actionEventHelper.registerActionHandler(action, handler);
    }

    public void unregisterToolHandler(String action) {
        actionEventHelper.unregisterActionHandler(action);
    }

    public void unregisterAllToolHandlers() {
        actionEventHelper.unregisterAllActionHandler();
    }

    public void setDefaultToolHandler(ActionHandler handler) {
        actionEventHelper.setDefaultHandler(handler);
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setMessageFlowPresenter(MessageFlowPresenter messagePresenter){
        this.messageFlowPresenter = messagePresenter;
    }

    @Override
    public void start() {
        // Tools come from the registered IExtendPanelCustomer service and are loaded before the
        // expression tabs. Each panel is refreshed right after its data is set. This must run
        // before any tool click, since clicks index into extendTools.
        inputPanelPresenter.start();
        IExtendPanelCustomer extendPanelCustomer = ServiceRegistry.getInstance().getService(IExtendPanelCustomer.class);
        setExtendTools(extendPanelCustomer.getExtendToolList());

        messagePanel.setExpressionData(ExpressionManager.getInstance().getExpressionTabs());
        messagePanel.refreshExpressPanel();
    }

    @Override
    public boolean onEvent(final Event<?> event){
        // Names not listed skip the switch but still reach the input presenter below, and the
        // method always returns false.
        switch(event.name){
            case "click_keyboard_send":
                // The send first passes the QA answer check with the current message list, so
                // setMessageFlowPresenter must have been called before this event arrives. On
                // "later" the text goes back into the input with the cursor at its end. A normal
                // send goes through sendText, and success needs no further step here.
                QaAnswerDialogChecker.getInstance().checkBeforeSend(context, (String) event.object, messageFlowPresenter.getMessageList(),conversationId,sessionId,new QaAnswerDialogChecker.OnCheckListener(){

                    @Override
                    public void onSendQAMsgSuccess() {

                    }

                    @Override
                    public void onSendQAMsgLater() {
                        if(event.object != null) {
                            String content = (String) event.object;
                            messagePanel.getInputPanel().setInputText(content);
                            messagePanel.getInputPanel().setInputSelection(content.length(),content.length());
                        }
                    }

                    @Override
                    public void sendNormalMsg() {
                        sendText((String) event.object);
                    }
                });
                break;
            case "click_translation_icon" :
                toggleTranslation((String) event.object);
                break;
            case "click_expression":
                sendExpression((ExpressionInfo)event.object);
                break;
            case "click_extend_tool":
                // Rapid repeated taps are ignored, so one tap dispatches its tool action only
                // once.
                if(!UiUtils.isFastDoubleClick()){
                    onExtendToolClicked((Integer) event.arg0, (ExtendVO)event.object);
                }
                break;
            case "express_panel_changed" :
                notifyExpressPanelChanged((Boolean)event.object);
                break;
            case "extend_panel" :
                notifyMorePanelChanged((Boolean)event.object);
                break;
            case "input_focus_changed":
                notifyKeyboardChanged((Boolean)event.object);
                break;
        }
        inputPanelPresenter.onEvent(event);
        return false;
    }

    public void addPanelChangedListener(InputPanelPresenter.OnPanelChangedListener listener) {
        panelChangedListeners.add(listener);
    }

    /**
     * Any type other than "0" enables translation. The presenter is created if needed and the
     * panel is inflated if missing, then the presenter is rebound to the panel, because it may
     * have been built before the panel existed. Removing the listener before adding it keeps a
     * single registration. "0" detaches the presenter from the input and the view but keeps it for
     * reuse. The message list is redrawn in both cases.
     */
    public void toggleTranslation(String trxType){
        // "0" turns translation off
        if(!"0".equals(trxType)) {
            if(translationPresenter == null){
                translationPresenter = new TranslationPresenter(messagePanel.getTranslationPanel(), sendMessageHandler);
            }
            if(messagePanel.getTranslationPanel() ==null) {
                messagePanel.inflateTranslationPanel();
            }
            translationPresenter.setTranslationView(messagePanel.getTranslationPanel());
            translationPresenter.setTranslationType(trxType);
            inputPanelPresenter.removeInputListener(translationPresenter);
            inputPanelPresenter.addInputListener(translationPresenter);
            refreshTranslation();
        } else{
            if(translationPresenter !=null){
                inputPanelPresenter.removeInputListener(translationPresenter);
                translationPresenter.setTranslationType(trxType);
                translationPresenter.setTranslationView(null);
            }
        }
        messageFlowView.notifyDataSetChanged();
    }
}
