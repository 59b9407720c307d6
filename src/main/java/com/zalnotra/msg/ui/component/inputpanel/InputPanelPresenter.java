/*
 * Presenter side of the input bar: as an EventListener it takes the input view's send, text-change
 * and delete events and acts on them through InputViewInterface. Registered InputFeaturePresenters
 * form an ordered chain that can intercept clear, text-change and delete, and iteration stops at
 * the first one returning true. Clear and delete fall back to the view's own action when no
 * presenter consumes them. Text messages are built and handed to the SendMessageHandler.
 */
package com.zalnotra.msg.ui.component.inputpanel;

import android.text.Editable;
import android.widget.Toast;

import chat.ui.common.core.message.MessageBuilder;

import com.zalnotra.msg.ui.sendmessage.SendMessageHandler;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.opensdk.component.BasePresenter;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;

import java.util.ArrayList;
import java.util.List;

public class InputPanelPresenter implements BasePresenter,EventListener{

    public InputViewInterface inputView;
    private SendMessageHandler sendMessageHandler;
    /**
     * Kept in registration order, which is the order the chains below consult.
     */
    private List<InputFeaturePresenter> featurePresenters = new ArrayList<>();
    private static final String TAG = "InputPanelPresenter";
    private boolean inputEnabled = true;
    private String accountId;

    public InputPanelPresenter(String accountId,InputViewInterface inputView, SendMessageHandler sendMessageHandler) {
        this.accountId = accountId;
        this.inputView = inputView;
        this.sendMessageHandler = sendMessageHandler;
    }
    /**
     * Leaves accountId null.
     */
    public InputPanelPresenter(InputViewInterface inputView, SendMessageHandler sendMessageHandler) {
        this.inputView = inputView;
        this.sendMessageHandler = sendMessageHandler;
    }

    /**
     * Each method returns true to consume the action, which stops later presenters and any default
     * step.
     */
    public interface InputFeaturePresenter{
        boolean onInputText(String content,int start,int befor, int count);
        boolean onClearText();
        boolean onDeleteChar(Editable editText);
    }

    public enum PanelType {EXPRESS, MORE,KEYBOARD}

    public interface OnPanelChangedListener {
        void onPanelChanged(PanelType type, boolean shown);
    }

    public void addFeaturePresenter(InputFeaturePresenter presenter){
        featurePresenters.add(presenter);
    }
    public void removeFeaturePresenter(InputFeaturePresenter presenter){
        featurePresenters.remove(presenter);
    }

    @Override
    public void start() {

    }

    /**
     * With no presenters the view is cleared at once; otherwise a presenter returning true from
     * onClearText takes over and the view is left untouched.
     */
    public void clearInput(){
        if(null == featurePresenters || featurePresenters.size() <= 0){
            if(null != inputView){
                inputView.clearInputText();
            }
            return;
        }
        for(InputFeaturePresenter presenter : featurePresenters){
            if(presenter.onClearText()){
                return;
            }
        }
        if(null != inputView){
            inputView.clearInputText();
        }
    }

    public void deleteInputChar() {
        inputView.deleteInputChar();
    }

    public CharSequence getInputText(){
        return inputView.getInputText();
    }

    public void dispatchInputText(String content,int start,int before,int count){
        if(null == featurePresenters){
            return;
        }
        // Runs only when inputEnabled is set and count is not negative; there is no default action
        // if no presenter consumes the change.
        if(inputEnabled && count>=0 && null != featurePresenters && featurePresenters.size() > 0){
            for(InputFeaturePresenter presenter : featurePresenters){
                if(presenter.onInputText(content,start,before,count)){
                    return ;
                }
            }
        }
    }

    /**
     * If no presenter consumes the delete, a character is removed through the view, which is also
     * what happens when there are no presenters at all.
     */
    public void handleDeleteChar(Editable editText){
        if(null != featurePresenters && featurePresenters.size() > 0){
            for(InputFeaturePresenter presenter : featurePresenters){
                if(presenter.onDeleteChar(editText)){
                    return ;
                }
            }
            deleteInputChar();
        }else{
            deleteInputChar();
        }
    }

    public void sendText(String text){
        // Null or blank text builds nothing and shows a toast; otherwise one text message goes to
        // sendMessageHandler in a single-element list.
        if (null != text && text.trim().length() > 0) {
            MessageDO messageDO = MessageBuilder.buildTextMessage(text, null, null);
            List<MessageDO> messageDOs = new ArrayList<>();
            messageDOs.add(messageDO);
            sendMessageHandler.onSendMessage(messageDOs);
            if(Env.isDebug()){
                MessageLog.d(TAG, "onSendMessage_Text "
                        + " messageDOs=" + messageDOs.toString() + "  senderAccountType=" + messageDO.senderAccountType
                        + " senderId=" + messageDO.senderId);
            }
        } else {
            Toast.makeText(Env.getApplication(), "不能发送空消息", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Clears the view's text.
     */
    public void handleSendClick(String text) {
        inputView.clearInputText();
    }

    @Override
    public boolean onEvent(Event<?> event) {
        // The casts follow what InputPanel puts in each event: the String text, boxed Integer
        // args, and the Editable for delete. Other event names fall through, and false is returned
        // in every case.
        switch (event.name) {
            case InputPanel.EVENT_CLICK_KEYBOARD_SEND:
                handleSendClick((String) event.object);
                break;
            case InputPanel.EVENT_INPUT_TEXT_CHANGED://文本改变
                dispatchInputText((String) event.object,
                        (Integer) event.arg0,
                        (Integer) event.arg1,
                        (Integer) event.arg2);
                break;
            case InputPanel.EVENT_REQUEST_DELETE_TEXT://删除文本
                handleDeleteChar((Editable) event.object);
                break;
        }
        return false;
    }
}
