/*
 * Drives a message list screen. It mirrors the repository's MessageDO list into an observable
 * MessageVO list shown by the view, asks the repository for pages of messages, and decides when
 * the view refreshes, scrolls or shows loaded history. The binder built in the constructor
 * converts each changed item with the view's converter, so data changes arrive through the binder
 * while this class issues only notify and scroll calls. Repository events, query callbacks and the
 * view's scroll and pull events all lead to handleMessage or to a new query. start binds the list
 * to the view, enters the repository and then issues the first query.
 */
package com.taobao.message.opensdk.component.msgflow;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.databinding.ObservableList;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.event.Event;
import com.taobao.message.common.inter.service.listener.GetResultCacheListener;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.common.inter.service.type.EventType;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.opensdk.component.BasePresenter;
import com.taobao.message.platform.dataprovider.ObservableArrayListEx;
import com.taobao.message.platform.dataprovider.ObserverListBinder;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.MessagePresenter;
import com.taobao.message.uicommon.model.MessageVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageFlowPresenter implements BasePresenter, EventListener, FeaturePresenter.Host, MessagePresenter.Host, GetResultCacheListener<List<Code>, Boolean> {

    private static final String TAG = "MessageFlowPresenter";
    /**
     * 一屏标识
     */
    private boolean mScollOneScreenFlag = false;
    /**
     * 新消息是否强制滚动到底部
     */
    private boolean mNewMsgForceScroll = false;

    private MessageFlowRepository mFlowRepository;
    private MessageFlowView mView;
    private boolean mFirstLoadFlag = true;
    private ObservableList<MessageVO> mDatas;
    private EventListener mOutListener;
    private ObserverListBinder<MessageDO, MessageVO> mObserverListBinder;
    private Map<Class, MessagePresenter> mMessagePresenters = new HashMap<>();
    /**
     * Anchor code of the first message taken before a history pull; calculateIndex counts the
     * loaded items up to it.
     */
    private Code index = null;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private String locateMessageId;

    public MessageFlowPresenter(MessageFlowView messageFlowView, MessageFlowRepository messageFlowRepository, String locateMessageId){
        this.mView = messageFlowView;
        mView.setEventListener(this);
        this.mFlowRepository = messageFlowRepository;
        this.locateMessageId = locateMessageId;
        mDatas = new ObservableArrayListEx<>();
        // Registered below as a list-changed callback on the repository list, so each change there
        // is converted and applied to mDatas.
        mObserverListBinder = new ObserverListBinder<MessageDO, MessageVO>(mFlowRepository.getMessageList(),
                mDatas) {
            @Override
            public MessageVO convert(MessageDO tag) {

                return mView.getMessageConvertor().convert(tag);
            }
        };

        mFlowRepository.getMessageList().addOnListChangedCallback(mObserverListBinder);
        /**
         * 监听仓库的消息变化事件
         */
        mFlowRepository.setEventListener(new com.taobao.message.common.inter.service.event.EventListener() {
            @Override
            public void onEvent(Event<?> event) {


                // Most events are matched by both type and name; the locate event and the search
                // loading event are matched by name alone.
                if(TextUtils.equals(event.type, EventType.MessageChangedTypeUpdate.name())
                        && TextUtils.equals(event.name, "update_send_message_event_name")){
                    // A sent message refreshes the list and scrolls to the bottom; the event
                    // content is cast to a list of strings for showBelriLinView, and any exception
                    // there is caught and ignored.
                    handleMessage(MessageFlowConstant.TYPE_LOAD_SEND,0);
                    try {
                        mView.showBelriLinView((List<String>) event.content, true);
                    }catch (Exception e){
                    }
                }else if(TextUtils.equals(event.type,EventType.MessageChangedTypeNew.name())
                        && TextUtils.equals(event.name, "newMessageFromSync")){
                    // Messages from sync take the new-message path, which may not scroll if the
                    // user has scrolled up.
                    handleMessage(MessageFlowConstant.TYPE_LOAD_NEW,0);
                    try {
                        mView.showBelriLinView((List<String>) event.content, false);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else if(TextUtils.equals(event.type,EventType.MessageChangedTypeDelete.name())
                        && TextUtils.equals(event.name,"message_delete")){
                    handleMessage(MessageFlowConstant.TYPE_LOAD_UPDATE, 0);
                }else if(TextUtils.equals(event.type,EventType.MessageChangedTypeUpdate.name())
                        && TextUtils.equals(event.name,"message_udate")){
                    handleMessage(MessageFlowConstant.TYPE_LOAD_UPDATE, 0);
                }else if(TextUtils.equals(event.name,"message_locate_event")){
                   // arg1 carries the list position to jump to.
                   int position = (int)event.arg1;
                   mView.setMessaegListPosition(position);
               }else if(TextUtils.equals(event.name,"message_search_loading_event")){
                    int message = (int)event.arg1;
                    // An arg1 of 1 shows the loading dialog; any other value dismisses it.
                    if(message == 1){
                        mView.showLoadingDialog();
                    }else {
                        mView.dismissLoadingDialog();
                    }
                }else if(TextUtils.equals(event.type,EventType.MessageChangedTypeRecall.name())
                        && TextUtils.equals(event.name,"message_recall")){
                    handleMessage(MessageFlowConstant.TYPE_LOAD_UPDATE, 0);
                }
            }
        });
    }

    /**
     *
     * 计算正确的Index
     * @param data
     * @return
     */
    private int calculateIndex(List<Code> data) {
        // Counts items from the anchor code. Null or empty data gives 0, and no anchor gives the
        // full size. Otherwise the result is the anchor's position plus one: an anchor at position
        // 14 of 15 gives 15. An anchor missing from the list gives the full size.
        int realIndex = 0;
        if(data == null || data.size() == 0) {
            return realIndex;
        }
        if(index == null) {
            return data.size();
        }
        while(realIndex < data.size()) {
            if(index.equals(data.get(realIndex))){
                break;
            }
            realIndex++;
        }
        if(realIndex == data.size()) {
            return realIndex;
        }
        //+1 元素位置和个数是有偏差的
        return realIndex+1;
    }




    private void handleMessage(int type, int i) {
        // TYPE_LOAD_NEW refreshes and scrolls, except when the user has scrolled up without force,
        // where nothing is notified. TYPE_LOAD_HISTORY notifies only when items were loaded: an i
        // of 15 calls notifyLoadHistory(15, true). SEND refreshes and scrolls, and UPDATE only
        // refreshes. Only the history case reads i.
        if (type == MessageFlowConstant.TYPE_LOAD_NEW) {
            if (mScollOneScreenFlag) {
                if (mNewMsgForceScroll) {
                    mView.notifyDataSetChanged();
                    mView.scrollToBottom(false);

                }

            } else {
                mView.notifyDataSetChanged();
                mView.scrollToBottom(false);
            }
        } else if (type == MessageFlowConstant.TYPE_LOAD_HISTORY) {
            if (i > 0) {
                mView.notifyLoadHistory(i,true);
            }
        } else if (type == MessageFlowConstant.TYPE_LOAD_SEND) {
            mView.notifyDataSetChanged();
            mView.scrollToBottom(false);
        }else if(type == MessageFlowConstant.TYPE_LOAD_UPDATE){
            mView.notifyDataSetChanged();
        }
    }
    private void onScrolled(int firstVisiblePos, int lastCompletelyVisiblePos){
        // Recomputed on every scroll event from the view's count of items above, so the flag
        // clears once the user is back within 20 items.
        if(mView.getUpScrollItemCount() > 20){
            mScollOneScreenFlag = true;
        }else{
            mScollOneScreenFlag = false;
        }
     }

    private void onScrolledTopAndPull() {
        // The current first message's code becomes the anchor; with an empty list, the previous
        // anchor is kept.
        if (mFlowRepository.getMessageList() != null && !mFlowRepository.getMessageList().isEmpty()) {
            index = mFlowRepository.getMessageList().get(0).messageCode;
        }
        // Passes false, unlike start and refresh which pass true, and passes this presenter as the
        // callback for onCache, onSuccess and onError.
        mFlowRepository.queryMessage(false,MessageFlowConstant.PAGE_SIZE,this,null);
    }

    public void addMessagePresenter(MessagePresenter messagePresenter){
        // Keyed by concrete class, so adding a second presenter of the same class replaces the
        // first; onCreate receives this object as its host.
        mMessagePresenters.put(messagePresenter.getClass(), messagePresenter);
        messagePresenter.onCreate(this);
    }

    public void clearData(){
        clearData(true);
    }

    public void destory(){
        clearData();
        // Clears the list and notifies the view before the repository is torn down.
        mFlowRepository.destory();
    }

    public MessageDO getMessage(Code code){

        return null;
    }

    @Override
    public MessageVO getMessageVO(Code code) {
        return null;
    }

    @Override
    public ObservableList<MessageDO> getMessageList() {
        return mFlowRepository.getMessageList();
    }

    public <T> T getMessagePresenter(Class<T> clazz){
        return (T)mMessagePresenters.get(clazz);
    }


    @Override
    public MessageFlowView getView(){
        return mView;
    }

    @Override
    public void notifyAllRangeChanged() {
        mView.notifyAllRangeChanged();
    }

    @Override
    public void notifyDataSetChanged() {

        mView.notifyDataSetChanged();
    }

    @Override
    public boolean onEvent(com.taobao.message.uicommon.model.Event<?> event) {
        // The outer listener sees each event first and consumes it by returning true. Otherwise
        // only list_scrolled and list_pull are handled here, and the method returns false.
        if(mOutListener != null && mOutListener.onEvent(event)){
            return true;
        }
        switch (event.name){
            case "list_scrolled":
                onScrolled((int)event.arg0, (int)event.arg1);
                break;
            case "list_pull":
                onScrolledTopAndPull();
                break;
            default:
                break;
        }
        return false;
    }

    public void refreshMessageList(){
        if(mFlowRepository!=null) {
            // Clears without notifying the view, then queries with true and no locate id; the
            // query results drive the redraw.
            clearData(false);
            mFlowRepository.queryMessage(true,MessageFlowConstant.PAGE_SIZE,this,null);
        }
    }

    public void removeMessagePresenter(Class clazz){
        mMessagePresenters.remove(clazz);
    }

    @Override
    public void removeMessages(List<MessageDO> delList) {
        // Messages without a code are skipped; a null list does nothing, while an empty list still
        // reaches the repository.
        if(delList != null){
            List<Code> codes = new ArrayList<>();
            for(MessageDO item : delList){
                if(item.messageCode != null){
                    codes.add(item.messageCode);
                }
            }
            mFlowRepository.removeMessages(codes);
        }
    }

    public void setEventListener(EventListener eventListener){
        this.mOutListener = eventListener;
    }

    public void setNewMsgForceScroll(boolean forceScroll){
        this.mNewMsgForceScroll = forceScroll;
    }
    @Override
    public void start() {
        // Binds mDatas to the view before entering the repository and issuing the first query,
        // which is the only query that carries locateMessageId.
        mView.setData(mDatas);
        MessageLog.d(TAG,"loadHistoryMsg time:"+System.currentTimeMillis());
        mFlowRepository.enter();
        mFlowRepository.queryMessage(true,MessageFlowConstant.PAGE_SIZE,this,locateMessageId);
    }

    public void clearData(boolean viewNotify){
        mFlowRepository.clearMessage();
        mFirstLoadFlag = true;
        // A viewNotify of false lets refreshMessageList skip an intermediate redraw.
        if(viewNotify) {
            mView.notifyDataSetChanged();
        }
    }

    @Override
    public void onCache(List<Code> result, Boolean isNewMessage) {
        // Cached results follow the same new-or-history split as onSuccess, but they leave the
        // load-more indicator alone.
        if(isNewMessage) {
            handleMessage(MessageFlowConstant.TYPE_LOAD_NEW,calculateIndex(result));
        }else{
            handleMessage(MessageFlowConstant.TYPE_LOAD_HISTORY,calculateIndex(result));
        }
    }

    @Override
    public void onError(String errorCode, String errorMessage, Boolean isNewMessage) {
        mView.completeLoadMore();
    }

    @Override
    public void onSuccess(List<Code> messageCodes, Boolean isNewMessage) {
        if(isNewMessage){
            handleMessage(MessageFlowConstant.TYPE_LOAD_NEW,calculateIndex(messageCodes));
        }else{
            handleMessage(MessageFlowConstant.TYPE_LOAD_HISTORY,calculateIndex(messageCodes));
        }
        mView.completeLoadMore();
    }
}
