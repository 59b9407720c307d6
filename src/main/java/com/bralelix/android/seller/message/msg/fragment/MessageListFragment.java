/*
 * Hosts one chat screen: it finds the chat target from its arguments, builds the message list and
 * input panel with their presenters, registers a renderer for each message type, loads the
 * conversation and sends outgoing messages. onCreate must run first because it fills accountId,
 * receiverAccountType, sessionType, fromCode and mainHandler, which bindViews passes into every
 * widget and presenter. bindViews then builds chatInfo, the MessageChatProvider, the flow
 * presenter and the two handlers, and only after those exist registers the message views and
 * starts the asynchronous conversation load. Conversation results and session-update events are
 * posted to mainHandler and applied by applyConversation. onMessagesLoaded stamps and sends each
 * outgoing batch, flushing pendingMessages first.
 */
package com.bralelix.android.seller.message.msg.fragment;

import app.chat.ConversationHelper;
import app.chat.TranslationSettings;
import app.chat.video.VideoMessageBinder;
import app.chat.video.VideoMessagePresenter;
import app.account.UserSession;
import app.account2.AppConfig;
import app.activityresult.ActivityResultDispatcher;
import app.pelrito.DxMsgCardProvider;
import app.pelrito.InteractionCardPresenter;
import app.belrilin.BelriLinManager;
import app.message.base.MessageIconProvider;
import app.message.chat.ExpressionMessageAdapter;
import app.message.core.MessageViewRegistry;
import app.message.delegate.Labeled;
import app.message.delegate.MessageActionHandler;
import app.message.delegate.MessageChatProvider;
import app.message.delegate.MessageOperator;
import app.message.event.MessageClickListener;
import app.message.redpacket.RedPacketCardItem;
import app.message.redpacket.RedPacketMessageProvider;
import app.message.rich.MessageRichAdapter;
import app.message.span.SystemMessageDelegate;
import app.message.ui.ErrorBubbleMessageView;
import app.msgcenter.rtmcard.RtmCardRenderer;
import app.msgcenter.rtmcard.RtmMessageViewModel;
import page.IMPage;
import app.res.ResourceIds;
import app.res.ResourceIdsPrimary;
import app.theme2.ServiceRegistry;
import app.cyretia.CyreTiaCardProvider;
import app.cyretia.CyreTiaComponent;
import chat.image.presenter.ImageMessagePresenter;
import im.expression.ExpressionManager;
import im.message.coicard.CoiCardBinder;
import im.message.coicard.CoiContentPresenter;
import im.popup.MessageInputController;
import message.builder.MessageListCallback;
import message.flow.MessageFlowModel;
import message.flow.MessageFlowPresenter;
import message.follow.FollowMessage;
import message.follow.FollowMessageProvider;
import message.interaction.InteractionHolder;
import message.interaction.InteractionRenderer;
import message.presale.PreSaleClickHandler;
import message.presale.PreSaleItemProvider;
import message.productlist.ProductListBinder;
import message.productlist.ProductListItemBinder;
import message.productlist.ProductListSimpleBinder;
import message.quickreply2.QuickReplyManager;
import message.sharecard.ShareCardBinder;
import message.sharecard.ShareContentBinderBase;
import message.wimo.WimoCardComponent;
import message.wimo.WimoViewHolder;
import productcard.ProductCardDelegate;
import productcard.ProductCardViewHolder;
import dradetia.TpcCardAdapter;
import dradetia.TpcOrderButtonsProvider;
import dradetia.TpcOrderProvider;
import dradetia.TpcPayProvider;
import ui.input.CoiContentView;
import voucher.CouponCardItem;
import voucher.DiscountCardItem;
import voucher.VoucherCardModel;

import com.bralelix.android.seller.message.im.opensdk.component.panel.MessageInputStateEnum;
import com.bralelix.android.seller.message.im.uicommon.model.MessagePresenter;
import com.bralelix.android.seller.message.im.uicommon.model.MessageView;
import com.bralelix.android.seller.message.im.uicommon.model.PageHandler;
import com.bralelix.android.seller.message.msg.bases.IMBaseFragment;
import com.bralelix.android.seller.message.msg.component.combinepanel.MessagePanel;
import com.bralelix.android.seller.message.msg.component.combinepanel.presenter.MessagePanelPresenter;
import com.bralelix.android.seller.message.msg.component.belrilin.BelriLinViewNew;
import com.bralelix.android.seller.message.msg.component.inputpanel.InputPanelPresenter;
import com.bralelix.android.seller.message.msg.component.messageflow.MessageFlowWidget;
import com.bralelix.android.seller.message.msg.component.messageflow.message.pelrito.DxMsgCardTemplateManager;
import com.bralelix.android.seller.message.msg.component.messageflow.message.text.TextMessageDelegate;
import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.event.Event;
import com.taobao.message.common.inter.service.event.EventListener;
import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.model.pdo.ConversationDO;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.common.inter.service.type.ConversationScenario;
import com.taobao.message.common.inter.service.type.EventType;
import com.taobao.message.kit.monitor.ImMonitorTrackUtil;
import com.taobao.message.kit.monitor.MsgKitTimeUtil;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.global.seller.center.middleware.net.NetworkUtils;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.msgboxtree.engine.Task;
import com.taobao.message.msgboxtree.engine.TreeEngine;
import com.taobao.message.platform.dataprovider.DefaultChatInfo;
import com.taobao.message.platform.dataprovider.IChatInfo;
import com.taobao.message.platform.task.action.data.SaveDraftData;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fragment 创建方法：
 * {@link #newInstanceForUrl(String, String, int, int, HashMap, String)} 根据 identifier，accountId，receiverAccountType，type 来创建
 * {@link #newInstanceForConversation(String, ConversationDO, HashMap, String)} 根据 identifier，conversationDO，来创建
 */
public class MessageListFragment extends IMBaseFragment implements IMPage, MessageListCallback, Labeled {
    /**
     * Static tag for every MessageLog call here; also returned by getLogTag so anonymous listeners
     * can log under it.
     */
    public static String logTag = "MessageListFragment";

    /**
     * Scope key passed to DefaultChatInfo, MessageChatProvider and the panel, and used again in
     * onStop to look up the TreeEngine and build the CallContext.
     */
    public String identifier;
    /**
     * Null until bindViews runs in onViewCreated, so onPause and onActivityResult depend on the
     * view having been created.
     */
    public MessagePanel messagePanel;
    public MessageFlowWidget messageFlowWidget;
    public MessagePanelPresenter messagePanelPresenter;
    /**
     * Receives every onActivityResult after the fragment's own request-code handling, and is
     * cleared in onDestroy.
     */
    public ActivityResultDispatcher activityResultDispatcher = new ActivityResultDispatcher();
    /**
     * Read from the "ext" argument. It is a source for fromCode and is merged into the extendData
     * of every outgoing message.
     */
    public Map<String, Object> extData;
    /**
     * conversation会话结构
     */
    public ConversationDO conversation;
    /**
     * Built in bindViews, either from the target triple in URL mode or from the conversation code.
     * It supplies the conversation, the node code for draft saving and the star-tag update.
     */
    public IChatInfo chatInfo;

    /**
     * Declared as MessageFlowModel but always created as a MessageChatProvider in bindViews, which
     * is why the cast when building messageFlowPresenter holds.
     */
    public MessageFlowModel conversationManager;
    public MessageFlowPresenter messageFlowPresenter;

    /**
     * Receives click events from the registered message views and forwards them to
     * outerEventListener once setNextHandler has been called.
     */
    public MessageActionHandler messageEventHandler;
    /**
     * Shared by every per-type presenter created in registerMessageViews, so it must exist before
     * that method runs.
     */
    public MessageOperator messageDataHandler;
    public final Object lock = new Object();

    /**
     * -1 marks a target that has not been resolved; both onCreate (in debug builds) and
     * onMessagesLoaded check for it.
     */
    public int receiverAccountType = -1;
    public String accountId;
    /**
     * Default used when URL arguments lack "type"; replaced by the conversation's sessionType
     * whenever a conversation is read or applied.
     */
    public int sessionType = 103;
    /**
     * May be set before or after the views exist: bindViews chains it if it is already present,
     * and setEventListener chains it if the handler is already built.
     */
    public MessageClickListener outerEventListener;
    /**
     * Created in onCreate on the main looper. Conversation callbacks and session-update events
     * post through it so applyConversation runs on the UI thread, and the panel listener posts its
     * delayed refresh here.
     */
    public Handler mainHandler;
    // 未发送的消息
    public List<MessageDO> pendingMessages;

    /**
     * Hidden as soon as bindViews finds it; MessageInputController receives it when the
     * translation path creates that controller.
     */
    public LinearLayout translationLayout;

    /**
     * Assigned in only one branch of onViewCreated and otherwise stays null.
     */
    public MessageInputController translationPresenter = null;
    /**
     * from code
     */
    public String fromCode;

    /**
     * Ignored when the fragment is not attached or the argument is null. The first application
     * (init true, or no conversation stored yet) notifies the outer listener, restores a local
     * draft and adopts the session type. Every call then replaces the stored conversation, pushes
     * its code id and the conversation to the widgets, and toggles the mask. loadConversation
     * calls it with init true, and session-update events call it with false.
     */
    public final void applyConversation(ConversationDO conversationDO, boolean init) {
        if (!isAdded() || isDetached()) {
            return;
        }
        if (conversationDO == null) {
            return;
        }
        // In conversation mode the conversation is already set from the arguments, so this block
        // runs only because loadConversation passes init true. Later update events skip it, which
        // keeps the text the user is typing from being replaced.
        if (init || this.conversation == null) {
            if (outerEventListener != null) {
                outerEventListener.onEvent2(
                        new com.bralelix.android.seller.message.im.uicommon.model.Event<>("on_get_conversation",
                                conversationDO));
            }
            // A non-empty localDraft replaces whatever the panel's input already holds and opens
            // the soft keyboard; an empty or missing one leaves the input untouched.
            String localDraft = ValueUtil.getString(conversationDO.localData, "localDraft");
            if (!TextUtils.isEmpty(localDraft)) {
                // 如果有localDraft则覆盖草稿箱的草稿
                messagePanel.setInputText(localDraft);
                messagePanel.getInputPanel().showSoftInput(getActivity());
            }
            sessionType = conversationDO.sessionType;
            messagePanel.setSessionType(sessionType);
        }
        this.conversation = conversationDO;
        messagePanel.setConversationCodeId(ConversationHelper.getCodeId(conversationDO.code));
        if (messageFlowWidget != null) {
            messageFlowWidget.setConversation(conversation);
        }
        // conversation检查mask显示关闭
        if (ConversationHelper.isConversationSilenced(conversationDO)) {
            messagePanel.showMask();
        } else {
            messagePanel.hideMask();
        }
    }

    /**
     * Conversation-mode factory. "isUrl" is not put in the bundle, so onCreate reads false and
     * takes the target from conversationDO.target.
     */
    public static MessageListFragment newInstanceForConversation(@NonNull String identifier,
                                                                 @NonNull ConversationDO conversationDO, HashMap<String, String> ext, String locateMessageId) {
        MessageListFragment fragment = new MessageListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("identifier", identifier);
        bundle.putSerializable("conversationDO", conversationDO);
        bundle.putSerializable("ext", ext);
        bundle.putString("locateMessageId", locateMessageId);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * @param accountId          目标ID
     * @param receiverAccountType 目标accouontType
     * @param type               目标业务类型
     */
    public static MessageListFragment newInstanceForUrl(@NonNull String identifier,
                                                        String accountId, int receiverAccountType, int type, HashMap<String, String> ext,
                                                        String localMsg) {
        // URL-mode factory. The keys "accountid", "targettype", "type" and "isUrl" must match the
        // ones onCreate reads, and localMsg is stored under "locateMessageId" as the message to
        // locate.
        MessageListFragment fragment = new MessageListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("identifier", identifier);
        bundle.putString("accountid", accountId);
        bundle.putInt("targettype", receiverAccountType);
        bundle.putInt("type", type);
        bundle.putBoolean("isUrl", true);
        bundle.putSerializable("ext", ext);
        bundle.putString("locateMessageId", localMsg);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read without a null check, so the fragment must be created through one of
        // the two factories.
        isUrlMode = getArguments().getBoolean("isUrl", false);
        identifier = getArguments().getString("identifier");

        fromCode = getArguments().getString("from");
        // The HashMap<String, String> from the factories is read back as Map<String, Object>; the
        // values are strings and are only passed along or turned into strings.
        extData = (Map<String, Object>) getArguments().getSerializable("ext");
        // The "from" argument wins. Otherwise "fromcode" is tried, then "fromCode". Example: ext
        // {"fromCode":"x"} with no "from" gives null from the lowercase lookup, which is empty, so
        // the second lookup sets fromCode to "x".
        if (TextUtils.isEmpty(fromCode) && extData != null) {
            Object lowerCaseFromCode = extData.get("fromcode");
            fromCode = lowerCaseFromCode != null ? String.valueOf(lowerCaseFromCode) : null;
            if (TextUtils.isEmpty(fromCode)) {
                // 兼容大小写
                Object upperCaseFromCode = extData.get("fromCode");
                fromCode = upperCaseFromCode != null ? String.valueOf(upperCaseFromCode) : null;
            }
        }

        // URL mode takes the target directly from the arguments; a missing "targettype" reads as
        // 0, and a missing "type" falls back to 103.
        if (isUrlMode) {
            accountId = getArguments().getString("accountid");
            receiverAccountType = getArguments().getInt("targettype");
            sessionType = getArguments().getInt("type", 103);
            locateMessageId = getArguments().getString("locateMessageId");
        } else {
            conversation = (ConversationDO)getArguments().getSerializable("conversationDO");
            locateMessageId = getArguments().getString("locateMessageId");
            // Without a target map, receiverAccountType stays -1 and accountId stays null, which
            // the check below reports in debug builds.
            if (conversation != null && conversation.target != null) {
                // 从conversation里取目标信息
                try {
                    // parseInt throws on a null or non-numeric "userAccountType". Because it runs
                    // first, a failure leaves accountId and sessionType unset as well. Debug
                    // builds rethrow; release builds continue with the defaults.
                    receiverAccountType = Integer.parseInt(conversation.target.get("userAccountType"));
                    accountId = conversation.target.get("targetId");
                    sessionType = conversation.sessionType;
                } catch (Exception e) {
                    if (Env.isDebug()) {
                        throw e;
                    }
                }
            }
        }
        // Enforced only in debug builds. Release builds go on with an unresolved target, and
        // onMessagesLoaded later refuses to send.
        if (receiverAccountType == -1 || TextUtils.isEmpty(accountId)) {
            if (Env.isDebug()) {
                throw new IllegalStateException("receiverAccountType = " + receiverAccountType + "; receivierId = " + accountId);
            }
        }
        // Must exist before bindViews, because the panel listener and the conversation callbacks
        // post to it.
        mainHandler = new Handler(Looper.getMainLooper());
        // 网络监听
        registerNetworkReceiver();
        // 表情雨缓存刷新
        BelriLinManager.getInstance().refresh();
        // Expression setup runs only outside the seller environment.
        if (!Env.isSeller()) {
            ExpressionManager.getInstance().init(true, null);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Measures UI setup time: the start tick is taken here, and the idle handler fires when
        // the main queue first runs out of work after the view is built. It reports the difference
        // and returns false, which removes the handler so it reports only once.
        final long beginTick = MsgKitTimeUtil.getCurrentTimeStamp();
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                long endTick = MsgKitTimeUtil.getCurrentTimeStamp();
                ImMonitorTrackUtil.trackIMSdkMessageUiInit(endTick - beginTick);
                return false;
            }
        });
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(ResourceIdsPrimary.fragmentMessageList, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before the network check, because showErrorView needs errorContainer and
        // messageFlowWidget, both found in bindViews.
        bindViews(view);
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            // Starting offline puts the network error view at the top of the error container and
            // marks the list as refreshing.
            showErrorView(networkErrorView, 0);
        }
        // Sent after bindViews so the outer listener can already reach the panel and presenters.
        if (outerEventListener != null) {
            outerEventListener.onEvent2(
                    new com.bralelix.android.seller.message.im.uicommon.model.Event<>("component_ready"));
        }

        // In debug mode with the panel showing there are two cases. If the icon state has been set
        // and translation is on, the toggle is set to the negation, which is false. Otherwise the
        // toggle is enabled and a MessageInputController is created, bound and loaded. Outside
        // debug mode, or with the panel hidden, the toggle is simply enabled.
        if (AppConfig.getInstance().isDebugMode() && messagePanel.isPanelShowing()) {
            if (!TranslationSettings.isIconOpenStateUnset() && TranslationSettings.isTranslationEnabled()) {
                if (messagePanel.getTranslationPanel() != null) {
                    messagePanel.getTranslationPanel().setTranslationEnabled(
                            !TranslationSettings.isTranslationEnabled());
                }
            } else {
                if (messagePanel.isPanelShowing() && messagePanel.getTranslationPanel() != null) {
                    messagePanel.getTranslationPanel().setTranslationEnabled(true);
                }
                translationPresenter = new MessageInputController();
                translationPresenter.bindViews(messageFlowWidget, messagePanel,
                        translationLayout);
                translationPresenter.load(getActivity(), false);
            }
        } else {
            if (messagePanel.getTranslationPanel() != null) {
                messagePanel.getTranslationPanel().setTranslationEnabled(true);
            }
        }
        if (Env.isSeller()) {
            // Seller builds prefetch quick replies as soon as the view exists; refreshQuickReplies
            // and request code 4 fetch them again later.
            QuickReplyManager.getInstance().fetchReplies(null, false);
        }
    }

    /**
     * Wires the whole screen in dependency order. The panel is configured from the fields set in
     * onCreate, then the panel presenter, chatInfo, conversationManager, messageFlowPresenter,
     * messageEventHandler and messageDataHandler are built, since the data handler takes the event
     * handler. Message views come next because they need both handlers, and the conversation load
     * comes last.
     */
    public final void bindViews(View rootView) {
        errorContainer = rootView.findViewById(ResourceIds.messageErrorContainer);
        messageFlowWidget = rootView.findViewById(ResourceIds.messageFlowWidget);
        messageFlowWidget.setup(this, accountId);
        messagePanel = rootView.findViewById(ResourceIds.messagePanel);

        messagePanel.setOuterEventListener(outerEventListener);
        messagePanel.setAccountId(accountId);
        messagePanel.setFromCode(fromCode);
        messagePanel.setSessionType(sessionType);
        messagePanel.setIdentifier(identifier);
        // The panel gets a PageHandler only when the hosting activity implements it; otherwise it
        // gets null.
        messagePanel.setPageHandler(getActivity() instanceof PageHandler ? (PageHandler)getActivity() : null);

        translationLayout = rootView.findViewById(ResourceIds.translationLayout);
        translationLayout.setVisibility(View.GONE);
        View loadMoreView = LayoutInflater.from(getActivity()).inflate(ResourceIdsPrimary.layoutLoadMore,null);
        //设置加载更多的view
        messageFlowWidget.setLoadMoreView(loadMoreView);
        belriLinView = rootView.findViewById(ResourceIds.belriLinView);
        messageFlowWidget.setBelriLinView(belriLinView);
        // In URL mode this is still null; applyConversation passes the real conversation once
        // loadConversation returns.
        messageFlowWidget.setConversation(conversation);
        MessageIconProvider iconProvider = ServiceRegistry.getInstance().getService(MessageIconProvider.class);
        // The background color comes from the MessageIconProvider in ServiceRegistry, and the
        // result is used without a null check.
        messageFlowWidget.setBackgroundColor(iconProvider.getIconColor(getContext()));
        messagePanelPresenter = new MessagePanelPresenter(getContext(), accountId, messageFlowWidget, messagePanel, this, sessionType);
        messagePanelPresenter.refresh();

        networkErrorView = LayoutInflater.from(getActivity()).inflate(ResourceIdsPrimary.layoutNetworkError, null);

        // Whenever any input panel opens, the list's refreshing state is set to false 200 ms
        // later; closing a panel does nothing. The widget is checked again inside the runnable
        // because it runs later.
        messagePanelPresenter.addPanelListener(new InputPanelPresenter.PanelSwitchListener() {
            @Override
            public void onPanelChanged(InputPanelPresenter.PanelType panelType, boolean open) {
                if (open) {
                    // 列表加个bottom
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (messageFlowWidget != null) {
                                messageFlowWidget.setRefreshing2(false);
                            }
                        }
                    }, 200);
                }
            }
        });
        // URL mode identifies the chat by account type, account id and session type. Conversation
        // mode uses conversation.code, so the conversationDO argument must be non-null here.
        if (isUrlMode) {
            chatInfo = new DefaultChatInfo(receiverAccountType, accountId, sessionType, identifier);
        } else {
            chatInfo = new DefaultChatInfo(conversation.code, identifier);
        }
        //设置sessionChanged的监听
        chatInfo.addConversationObserver(conversationEventListener);
        // FromSessionList is chosen only when a conversation came in through the arguments; URL
        // mode has none yet and uses FromUnknown.
        ConversationScenario conversationScenario = ConversationScenario.FromUnknown;
        if (this.conversation != null) {
            conversationScenario = ConversationScenario.FromSessionList;
        }
        //自己配置的conversationManager;
        conversationManager = new MessageChatProvider(identifier, chatInfo, conversationScenario);

        messageFlowPresenter = new MessageFlowPresenter(messageFlowWidget, (MessageChatProvider) conversationManager, locateMessageId);
        messageFlowWidget.setEventListener(messageFlowPresenter);
        messageEventHandler = new MessageActionHandler(getActivity(), conversationManager, messageFlowWidget, this);
        // Chains the outer listener if setEventListener ran before the views existed; otherwise
        // setEventListener does it later.
        if (outerEventListener != null) {
            messageEventHandler.setNextHandler(outerEventListener);
        }
        messagePanelPresenter.setMessageFlowPresenter(messageFlowPresenter);
        messagePanelPresenter.setIdentifier(identifier);
        messageDataHandler = new MessageOperator(getActivity(), conversationManager, messageEventHandler);
        // Closes the input panel once per gesture. ACTION_DOWN arms touchActive, and the next
        // non-down event (move or up) clears it and sets the input state to VIEW_NONE. Example:
        // down, then move: the panel closes on the move, and later moves do nothing. Returning
        // false lets the list keep handling the touch.
        messageFlowWidget.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // 手指按到

                    touchActive = true;
                } else {
                    // 手指抬起（或者滑动）
                    if (touchActive) {
                        if (messagePanel != null) {
                            touchActive = false;
                            messagePanel.setInputState(MessageInputStateEnum.VIEW_NONE);
                        }
                    }
                }
                return false;
            }
        });

        ErrorBubbleMessageView messageView = new ErrorBubbleMessageView(
            getActivity() instanceof PageHandler ? (PageHandler)getActivity() : null);
        messageFlowPresenter.loadHistory();
        //注册消息view
        registerMessageViews("");
        // 加载会话内容
        loadConversation();
    }

    /**
     * Re-adds errorView at the given index, so the same view is never in the container twice;
     * addView would throw if the child still had a parent. The list is then set refreshing on a
     * post so the change lands after the current layout pass.
     */
    public void showErrorView(View errorView, int index) {
        if (errorContainer != null && errorView != null) {
            errorContainer.setVisibility(View.VISIBLE);
            if (errorContainer.indexOfChild(errorView) > -1) {
                errorContainer.removeView(errorView);
            }
            errorContainer.addView(errorView, index);
        }

        if (messageFlowWidget != null) {
            messageFlowWidget.post(new Runnable() {
                @Override
                public void run() {
                    messageFlowWidget.setRefreshing2(true);
                }
            });
        }
    }

    /**
     * 刷新快捷回复
     */
    public void refreshQuickReplies() {
        // Rebuilds the seller quick-reply panel, points the presenter's callback at the new panel,
        // then filters it. Any exception is only logged, so a failure leaves the previous panel
        // state in place.
        try {
            // 清空之前缓存的可选快捷回复相关内容
            messagePanel.initSellerQuickReply();
            messagePanelPresenter.getQuickReplyCallback().setPanel(messagePanel.getSellerQuickReplyPanel());
            messagePanel.filterSellerQuickReply();
        } catch (Exception e) {
            MessageLog.e(logTag, e);
        }
    }

    /**
     * 注册网络状态变化的广播
     */
    public final void registerNetworkReceiver() {
        // Only CONNECTIVITY_ACTION is filtered; networkReceiver checks the action again before
        // acting.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        getActivity().registerReceiver(networkReceiver, intentFilter);
    }

    /**
     * 注册消息view
     */
    public final void registerMessageViews(String permissionAction) {
        //error bubble
        ErrorBubbleMessageView errorBubbleMessageView = new ErrorBubbleMessageView(
                getActivity() instanceof PageHandler ? (PageHandler) getActivity() : null, permissionAction);
        // Two different LongClickMenuPresenter classes are used in this method, so both are
        // written fully qualified.
        app.message.ui.LongClickMenuPresenter menuPresenter = new app.message.ui.LongClickMenuPresenter(messageDataHandler);
        errorBubbleMessageView.addListener(menuPresenter);
        registerPresenter(menuPresenter);
        addMessageView("bubble_error", errorBubbleMessageView);
        //text message
        TextMessageDelegate messageAdapter = new TextMessageDelegate(
                getActivity() instanceof PageHandler ? (PageHandler) getActivity() : null, permissionAction);
        // The text renderer and its menu presenter both receive accountId.
        messageAdapter.setContentKey(accountId);
        im.presenter.MessageMenuPresenter messageMenuPresenter = new im.presenter.MessageMenuPresenter(messageDataHandler);
        messageMenuPresenter.setText(accountId);
        messageAdapter.addListener(messageMenuPresenter);
        registerPresenter(messageMenuPresenter);
        addMessageView(String.valueOf(1), messageAdapter);

        // expression message
        ExpressionMessageAdapter expressionMessageAdapter = new ExpressionMessageAdapter(permissionAction);
        app.message.chat.LongClickMenuPresenter longClickMenuPresenter = new app.message.chat.LongClickMenuPresenter(messageDataHandler);
        expressionMessageAdapter.addListener(longClickMenuPresenter);
        registerPresenter(longClickMenuPresenter);
        addMessageView(String.valueOf(4), expressionMessageAdapter);

        //system message
        SystemMessageDelegate systemMessageDelegate = new SystemMessageDelegate(
                getActivity() instanceof PageHandler ? (PageHandler) getActivity() : null, permissionAction, messagePanelPresenter, this);
        addMessageView(String.valueOf(2), systemMessageDelegate);

        // image message
        chat.image.presenter.MessageMenuPresenter photoMessageMenuPresenter = new chat.image.presenter.MessageMenuPresenter(identifier, messageDataHandler);
        MessageView imageMessagePresenter = new ImageMessagePresenter(permissionAction);
        imageMessagePresenter.addListener(photoMessageMenuPresenter);
        registerPresenter(photoMessageMenuPresenter);
        addMessageView(String.valueOf(3), imageMessagePresenter);
        //rich
        MessageView richmessageAdapter = new MessageRichAdapter(permissionAction);
        app.message.rich.MessageMenuPresenter photoMessageMenuPresenter1 = new app.message.rich.MessageMenuPresenter(messageDataHandler);
        richmessageAdapter.addListener(photoMessageMenuPresenter1);
        richmessageAdapter.addListener(messageEventHandler);
        registerPresenter(photoMessageMenuPresenter1);
        //video
        VideoMessagePresenter videoMessagePresenter = new VideoMessagePresenter(getActivity(), messageDataHandler);
        MessageView messageView = new VideoMessageBinder(permissionAction);
        messageView.addListener(videoMessagePresenter);
        registerPresenter(videoMessagePresenter);
        addMessageView(String.valueOf(5), messageView);
        messageFlowWidget.registerMessageView(String.valueOf(10004), richmessageAdapter);

        FollowMessageProvider followMessageProvider = new FollowMessageProvider(permissionAction);
        FollowMessage followMessage = new FollowMessage(messageDataHandler);
        followMessageProvider.addListener(followMessage);
        followMessageProvider.addListener(messageEventHandler);
        registerPresenter(followMessage);
        // From here on, each card type pairs a renderer with a presenter on messageDataHandler and
        // registers under its own numeric key.
        messageFlowWidget.registerMessageView(String.valueOf(10007), followMessageProvider);

        RtmCardRenderer rtmCardRenderer = new RtmCardRenderer(permissionAction);
        RtmMessageViewModel rtmMessageViewModel = new RtmMessageViewModel(messageDataHandler);
        rtmCardRenderer.addListener(rtmMessageViewModel);
        rtmCardRenderer.addListener(messageEventHandler);
        registerPresenter(rtmMessageViewModel);
        messageFlowWidget.registerMessageView(String.valueOf(10008), rtmCardRenderer);
        // TPC消息的卡片的MessageView
        TpcPayProvider tpcPayProvider = new TpcPayProvider(permissionAction);
        TpcCardAdapter tpcCardAdapter = new TpcCardAdapter(messageDataHandler);
        tpcPayProvider.addListener(tpcCardAdapter);
        tpcPayProvider.addListener(messageEventHandler);
        registerPresenter(tpcCardAdapter);
        messageFlowWidget.registerMessageView(String.valueOf(10011), tpcPayProvider);

        // Product
        ProductCardDelegate productCardDelegate = new ProductCardDelegate(permissionAction);
        ProductCardViewHolder productCardViewHolder = new ProductCardViewHolder(messageDataHandler);
        productCardDelegate.addListener(productCardViewHolder);
        productCardDelegate.addListener(messageEventHandler);
        registerPresenter(productCardViewHolder);
        messageFlowWidget.registerMessageView(String.valueOf(10003), productCardDelegate);

        // Wimo
        if (!Env.isSeller()) {
            WimoCardComponent wimoCardComponent = new WimoCardComponent(permissionAction);
            WimoViewHolder wimoCardHolder = new WimoViewHolder(messageDataHandler);
            wimoCardComponent.addListener(wimoCardHolder);
            wimoCardComponent.addListener(messageEventHandler);
            registerPresenter(wimoCardHolder);
            messageFlowWidget.registerMessageView(String.valueOf(10009), wimoCardComponent);
        }

        // Key "10010" gets CoiContentView in offline mode and CoiCardBinder otherwise; seller
        // builds register nothing for it.
        if (!Env.isSeller() && AppConfig.getInstance().isOfflineMode()) {
            CoiContentView coiContentView = new CoiContentView(permissionAction, accountId);
            CoiContentPresenter coiContentPresenter = new CoiContentPresenter(messageDataHandler);
            coiContentView.addListener(coiContentPresenter);
            coiContentView.addListener(messageEventHandler);
            registerPresenter(coiContentPresenter);
            messageFlowWidget.registerMessageView(String.valueOf(10010), coiContentView);
        } else if (!Env.isSeller()) {
            CoiCardBinder coiCardBinder = new CoiCardBinder(permissionAction);
            CoiContentPresenter coiContentPresenter = new CoiContentPresenter(messageDataHandler);
            coiCardBinder.addListener(coiContentPresenter);
            coiCardBinder.addListener(messageEventHandler);
            registerPresenter(coiContentPresenter);
            messageFlowWidget.registerMessageView(String.valueOf(10010), coiCardBinder);
        }

        PreSaleItemProvider itemProvider = new PreSaleItemProvider(permissionAction);
        PreSaleClickHandler clickHandler = new PreSaleClickHandler(messageDataHandler);
        itemProvider.addListener(clickHandler);
        itemProvider.addListener(messageEventHandler);
        registerPresenter(clickHandler);
        messageFlowWidget.registerMessageView(String.valueOf(10020), itemProvider);

        ShareCardBinder shareCardBinder = new ShareCardBinder(permissionAction);
        ShareContentBinderBase shareContentBinderBase = new ShareContentBinderBase(messageDataHandler);
        shareCardBinder.addListener(shareContentBinderBase);
        shareCardBinder.addListener(messageEventHandler);
        registerPresenter(shareContentBinderBase);
        messageFlowWidget.registerMessageView(String.valueOf(10021), shareCardBinder);

        InteractionRenderer interactionRenderer = new InteractionRenderer(permissionAction);
        InteractionHolder interactionHolder = new InteractionHolder(messageDataHandler);
        interactionRenderer.addListener(interactionHolder);
        interactionRenderer.addListener(messageEventHandler);
        registerPresenter(interactionHolder);
        messageFlowWidget.registerMessageView(String.valueOf(10012), interactionRenderer);

        // 优惠券消息
        if (AppConfig.getInstance().isDefaultEnabled()) {
            final CouponCardItem couponCardItem = new CouponCardItem(permissionAction);
            VoucherCardModel voucherCardModel = new VoucherCardModel(messageDataHandler);
            couponCardItem.addListener(voucherCardModel);
            couponCardItem.addListener(messageEventHandler);
            registerPresenter(voucherCardModel);
            messageFlowWidget.registerMessageView(String.valueOf(10005), couponCardItem);
            final ProductListBinder binder = new ProductListBinder(permissionAction);
            final ProductListItemBinder itemBinder = new ProductListItemBinder(messageDataHandler);
            binder.addListener(itemBinder);
            binder.addListener(messageEventHandler);
            registerPresenter(itemBinder);
            messageFlowWidget.registerMessageView(String.valueOf(21001), binder);

            TpcOrderProvider tpcOrderProvider = new TpcOrderProvider(permissionAction);
            TpcCardAdapter tpcOrderAdapter = new TpcCardAdapter(messageDataHandler);
            tpcOrderProvider.addListener(tpcOrderAdapter);
            tpcOrderProvider.addListener(messageEventHandler);
            registerPresenter(tpcOrderAdapter);
            messageFlowWidget.registerMessageView(String.valueOf(21002), tpcOrderProvider);
        } else {
            final DiscountCardItem couponCardItem = new DiscountCardItem(permissionAction);
            VoucherCardModel voucherCardModel = new VoucherCardModel(messageDataHandler);
            couponCardItem.addListener(voucherCardModel);
            couponCardItem.addListener(messageEventHandler);
            registerPresenter(voucherCardModel);
            messageFlowWidget.registerMessageView(String.valueOf(10005), couponCardItem);

            final ProductListSimpleBinder binder = new ProductListSimpleBinder(permissionAction);
            final ProductListItemBinder itemBinder = new ProductListItemBinder(messageDataHandler);
            binder.addListener(itemBinder);
            binder.addListener(messageEventHandler);
            registerPresenter(itemBinder);
            messageFlowWidget.registerMessageView(String.valueOf(21001), binder);

            final TpcOrderButtonsProvider tpcOrderButtonsProvider = new TpcOrderButtonsProvider(permissionAction);
            final TpcCardAdapter tpcOrderAdapter = new TpcCardAdapter(messageDataHandler);
            tpcOrderButtonsProvider.addListener(tpcOrderAdapter);
            tpcOrderButtonsProvider.addListener(messageEventHandler);
            registerPresenter(tpcOrderAdapter);
            messageFlowWidget.registerMessageView(String.valueOf(21002), tpcOrderButtonsProvider);
        }

        final RedPacketMessageProvider packetMessageProvider = new RedPacketMessageProvider(permissionAction);
        final RedPacketCardItem packetCardItem = new RedPacketCardItem(messageDataHandler);
        packetMessageProvider.addListener(packetCardItem);
        packetMessageProvider.addListener(messageEventHandler);
        registerPresenter(packetCardItem);
        messageFlowWidget.registerMessageView(String.valueOf(10022), packetMessageProvider);
        final CyreTiaComponent cyreTiaComponent = new CyreTiaComponent(permissionAction);
        final CyreTiaCardProvider cyreTiaCardProvider = new CyreTiaCardProvider(messageDataHandler);
        cyreTiaComponent.addListener(cyreTiaCardProvider);
        cyreTiaComponent.addListener(messageEventHandler);
        registerPresenter(cyreTiaCardProvider);
        messageFlowWidget.registerMessageView(String.valueOf(10023), cyreTiaComponent);
        // Registered under "10000" with the event handler. MessageViewRegistry then ties the
        // activity to messageEventHandler until onDestroyView unregisters it.
        DxMsgCardProvider dxMsgCardProvider = new DxMsgCardProvider(permissionAction);
        messageFlowWidget.registerMessageView(String.valueOf(10000), dxMsgCardProvider);
        dxMsgCardProvider.addListener(messageEventHandler);
        MessageViewRegistry.register(getActivity(), messageEventHandler);
        // The PelriTo card presenter is attached only as a listener; it is not added through
        // registerPresenter.
        dxMsgCardProvider.addListener(new InteractionCardPresenter(messageDataHandler));

        // Runs after every message type has a registered renderer.
        messageFlowPresenter.loadHistory();
    }

    /**
     * Adds a per-type presenter to the flow presenter, which receives the presenter list.
     */
    public final void registerPresenter(MessagePresenter messagePresenter) {
        messageFlowPresenter.addPresenter(messagePresenter);
    }

    /**
     * Registers the view under its type key and hooks it to messageEventHandler, so it must be
     * called after both messageFlowWidget and messageEventHandler exist.
     */
    public final void addMessageView(String type, MessageView view) {
        messageFlowWidget.registerMessageView(type, view);
        view.addListener(messageEventHandler);
    }

    /**
     * Stamps each queued message with the fragment's extData (replacing any extendData rather than
     * merging), the current user as sender and the resolved target as receiver, then sends them
     * all in one call. The list is set to null only after sendMessages returns; if anything
     * throws, the exception is logged and the list stays queued.
     */
    public final void sendPendingMessages() {
        try {
            if (pendingMessages != null) {
                for (MessageDO messageDO : pendingMessages) {
                    messageDO.extendData = (Map) extData;
                    messageDO.senderAccountType = UserSession.getAccountType();
                    messageDO.senderId = UserSession.getUserId();
                    messageDO.receiverAccountType = receiverAccountType;
                    messageDO.receiverId = accountId;
                    MessageLog.d(logTag, "sendPendingMessage messageDO=" + messageDO.toString() + "  senderAccountType=" + messageDO.senderAccountType + " senderId=" + messageDO.senderId);
                }
                conversationManager.sendMessages(pendingMessages, 0);
                pendingMessages = null;
            }
        } catch (Exception e) {
            MessageLog.e(logTag, e);
        }
    }

    /**
     * Despite the name, this is the send path. It checks that the target is resolved, tags card
     * messages that have a template, flushes pendingMessages first so they go out ahead of this
     * batch, merges extData, stamps sender and receiver, and sends the batch.
     */
    @Override
    public void onMessagesLoaded(List<MessageDO> messageDOs) {
        // Release builds return without sending, so both this batch and any pending messages are
        // left unsent.
        if (receiverAccountType < 0 || TextUtils.isEmpty(accountId)) {
            if (Env.isDebug()) {
                throw new IllegalStateException("mConversationDO.target is null");
            }
            return;
        }

        // Marks a message as a PelriTo card only when a template exists for its card type; other
        // messages go out without the "dxCard" layout key.
        for (MessageDO messageDO : messageDOs) {
            if (DxMsgCardTemplateManager.getInstance().getTemplate(messageDO.getCardType()) != null) {
                messageDO.layoutData.put("dxCard", messageDO.getCardType());
            }
        }
        sendPendingMessages();

        // An existing extendData gets extData merged in, and extData wins on key clashes. Example:
        // {"a":"1","b":"x"} merged with {"b":"2"} gives {"a":"1","b":"2"}. A message with no
        // extendData receives the fragment's own map reference.
        for (MessageDO messageDO : messageDOs) {
            if (messageDO.extendData != null) {
                if (extData != null) {
                    messageDO.extendData.putAll(extData);
                }
            } else {
                messageDO.extendData = (Map) extData;
            }
            messageDO.senderAccountType = UserSession.getAccountType();
            messageDO.senderId = UserSession.getUserId();
            messageDO.receiverAccountType = receiverAccountType;
            messageDO.receiverId = accountId;
            MessageLog.d(logTag, "onSendMessage messageDOs=" + messageDO.toString() + "  senderAccountType=" + messageDO.senderAccountType + " senderId=" + messageDO.senderId);
        }
        conversationManager.sendMessages(messageDOs, 0);

    }

    /**
     * Set on ACTION_DOWN and cleared by the first later touch event; besides the touch listener,
     * only the static accessors change it.
     */
    public boolean touchActive;

    /**
     * Holds the stacked error views; removeErrorView hides it once the last child is gone.
     */
    public ViewGroup errorContainer;
    public View networkErrorView;

    public BelriLinViewNew belriLinView;

    public boolean isUrlMode;
    /**
     * Passed to MessageFlowPresenter as the message to locate in the list.
     */
    public String locateMessageId;

    /**
     * Reacts only to a SessionChangedTypeUpdate event named "updateTargetSession" whose content is
     * a ConversationDO. It posts to mainHandler so the update is applied on the main looper
     * whatever thread delivers the event. init is false, so the draft and session type are left as
     * they are.
     */
    public EventListener conversationEventListener = new EventListener() {
        @Override
        public void onEvent(Event<?> event) {
            if(event == null){
                return;
            }
            if(EventType.SessionChangedTypeUpdate.name().equals(event.type) && "updateTargetSession".equals(event.name)){
                if(event.content instanceof ConversationDO){
                    final ConversationDO ultronConversationDO = (ConversationDO)event.content;
                    MessageLog.d(getLogTag(), "conversationDO update received, " + ultronConversationDO);
                    getHandlerOf(MessageListFragment.this).post(new Runnable() {
                        @Override
                        public void run() {
                            applyConversation(ultronConversationDO, false);
                        }
                    });
                }
            }
        }
    };


    // 网络切换监听广播
    public BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                // 网络状态改变
                FragmentActivity activity = getActivity();
                // The activity is null once the fragment is detached, and nothing is updated then.
                if (activity == null) {
                    return;
                }
                boolean network = NetworkUtils.isNetworkAvailable(activity);
                if (!network) {
                    showErrorView(networkErrorView, 0);
                } else if (getErrorContainerOf(MessageListFragment.this) != null &&
                        getErrorContainerOf(MessageListFragment.this).indexOfChild(getNetworkErrorViewOf(MessageListFragment.this)) > -1) {
                    removeErrorView(getNetworkErrorViewOf(MessageListFragment.this));
                }
            }
        }
    };

    /**
     * Hides the container when the removed view was its last child, so other error views keep it
     * visible.
     */
    public void removeErrorView(View errorView) {
        if (errorContainer != null) {
            errorContainer.removeView(errorView);
            if (errorContainer.getChildCount() == 0) {
                errorContainer.setVisibility(View.GONE);
            }
        }
    }
    /**
     * 获取会话数据
     */
    public final void loadConversation() {
        // Asks chatInfo for the conversation and applies it on the main looper with init true.
        // Errors are ignored, so a failed load leaves whatever conversation came in through the
        // arguments, or none in URL mode.
        chatInfo.getConversationDO(new GetResultListener<ConversationDO, Void>() {
            @Override
            public void onSuccess(final ConversationDO conversationDO, Void aVoid) {
                getHandlerOf(MessageListFragment.this).post(new Runnable() {
                    @Override
                    public void run() {
                        applyConversation(conversationDO, true);
                    }
                });
            }

            @Override
            public void onError(String s, String s1, Void aVoid) {
            }
        });
    }
    /**
     * 修改会话星标。
     *
     * @param resultListener
     * @param fromCode
     * @param starCode
     */
    public void updateSessionTagStar(final GetResultListener<Void, Void> resultListener, String fromCode, String starCode) {
        // Does nothing before bindViews has created chatInfo; the listener is then never called.
        if(chatInfo == null){
            return;
        }
        chatInfo.setSessionTagStar(resultListener, fromCode, starCode);
    }
    //离开的时候保存草稿
    @Override
    public void onStop(){
        super.onStop();
        chatInfo.getNodeCode(new GetResultListener<Code, Void>() {
            @Override
            public void onSuccess(Code code, Void aVoid) {
                final String draft = getPanelOf(MessageListFragment.this).getInputText().toString().trim();
                final Task task = Task.obtain(100003, code, new SaveDraftData(draft));
                final CallContext callContext = CallContext.obtain(getIdentifierOf(MessageListFragment.this));
                com.taobao.message.kit.core.Module.getInstance().get(TreeEngine.class, getIdentifierOf(MessageListFragment.this)).execute(task, null, callContext);
            }

            @Override
            public void onError(String s, String s1, Void aVoid) {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode 1 with resultCode -1 refreshes the panel presenter. Code 3 carries a chosen
        // quick reply, code 4 refetches quick replies, and every result is then passed to
        // activityResultDispatcher.
        if(requestCode == 1 &&
                resultCode == -1){
            messagePanelPresenter.refresh();
        } else if (requestCode == 3) {
            if (data != null) {
                // 快速回复内容透传
                String quickReplyItemClicked = data.getStringExtra("quickreply_item_clicked_value");
                if (!TextUtils.isEmpty(quickReplyItemClicked)) {
                    // 将点击快速回复项目的内容追加到输入框
                    String currentInput = messagePanel.getInputPanel().getInputText().toString();
                    if (!TextUtils.isEmpty(currentInput)) {
                        quickReplyItemClicked = currentInput + quickReplyItemClicked;
                    }
                    messagePanel.getInputPanel().setInputText(quickReplyItemClicked);
                    messagePanel.getInputPanel().showSoftInput(getActivity());
                }
            }
            // 刷新快捷回复
            refreshQuickReplies();
        } else if (requestCode == 4) {
            // 刷新快捷回复资源
            QuickReplyManager.getInstance().fetchReplies(null, false);
        }
        activityResultDispatcher.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onDestroy() {
        // unregisterReceiver throws if the receiver is not registered, so the exception is
        // swallowed; the widget and presenter are destroyed only if bindViews created them.
        super.onDestroy();
        try {
            getActivity().unregisterReceiver(networkReceiver);
        } catch (Exception e) {
        }

        if(messageFlowWidget != null){
            messageFlowWidget.destroy();
        }
        activityResultDispatcher.clear();
        if (messageFlowPresenter != null) {
            messageFlowPresenter.destroy();
        }
    }


    @Override
    public String getLabel() {
        return accountId;
    }



    @Override
    public void setEventListener(MessageClickListener listener) {
        this.outerEventListener = listener;
        if (messageEventHandler != null && outerEventListener != null) {
            messageEventHandler.setNextHandler(outerEventListener);
        }
    }

    @Override
    public void onPause() {
        // Collapses the input panel whenever the fragment pauses; messagePanel must exist, so this
        // relies on the view having been created.
        super.onPause();
        messagePanel.setInputState(MessageInputStateEnum.VIEW_NONE);
    }

    @Override
    public void onDestroyView() {
        // Ends the activity registration made at the end of registerMessageViews.
        super.onDestroyView();
        MessageViewRegistry.unregister(getActivity());
    }

    /**
     * Sends "1" only when debug mode is on, the panel is showing and translation is enabled, and
     * "0" otherwise; nothing happens before the panel presenter exists.
     */
    public void updateTranslationState() {
        if (messagePanelPresenter != null) {
            if (AppConfig.getInstance().isDebugMode() && messagePanel.isPanelShowing()
                    && TranslationSettings.isTranslationEnabled()) {
                messagePanelPresenter.onTranslationChanged("1");
            } else {
                messagePanelPresenter.onTranslationChanged("0");
            }
        }
    }

    public MessageFlowPresenter getMessageFlowPresenter() {
        return messageFlowPresenter;
    }

    public MessageFlowWidget getMessageFlowWidget() {
        return messageFlowWidget;
    }

    public MessagePanelPresenter getMessagePanelPresenter() {
        return messagePanelPresenter;
    }

    public MessagePanel getMessagePanel() {
        return messagePanel;
    }

    public ActivityResultDispatcher getActivityResultDispatcher() {
        return activityResultDispatcher;
    }

    /**
     * Static accessors let the anonymous listeners and outside code read fields of a given
     * fragment, for example the network receiver, the onStop callback and the session-update
     * listener.
     */
    public static MessageFlowWidget getFlowWidgetOf(MessageListFragment your) {
        return your.messageFlowWidget;
    }

    public static MessagePanel getPanelOf(MessageListFragment your) {
        return your.messagePanel;
    }

    public static String getIdentifierOf(MessageListFragment your) {
        return your.identifier;
    }

    public static Handler getHandlerOf(MessageListFragment your) {
        return your.mainHandler;
    }

    public static boolean isTouchActive(MessageListFragment your) {
        return your.touchActive;
    }

    /**
     * Returns the value it just stored, so a caller can set and test the flag in one expression.
     */
    public static boolean setTouchActive(MessageListFragment your, boolean active) {
        your.touchActive = active;
        return active;
    }

    /**
     * Calls applyConversation directly on the calling thread; unlike loadConversation and the
     * session listener, it does not post through mainHandler.
     */
    public static void applyConversationOnUi(MessageListFragment your, ConversationDO conversation, boolean initialize) {
        your.applyConversation(conversation, initialize);
    }

    public static String getLogTag() {
        return logTag;
    }

    public static View getNetworkErrorViewOf(MessageListFragment your) {
        return your.networkErrorView;
    }

    public static ViewGroup getErrorContainerOf(MessageListFragment your) {
        return your.errorContainer;
    }

}
