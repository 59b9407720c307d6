/*
 * Runs one chat conversation screen. It works out who the receiver is from its arguments, builds
 * the message list and input panel, and connects the presenters that draw messages, react to taps
 * and send messages. onCreate resolves the receiver account, the session type and the from-code.
 * onViewCreated then calls setupViews, which creates the shared MessageChatProvider, registers a
 * view and presenter pair for each message type in initMessageViews, loads history and fetches the
 * conversation record in the background. Outgoing messages enter through onMessagesLoaded or
 * sendMessage, get their sender and receiver fields stamped, and go out through
 * messageFlowRepository. A connectivity receiver shows or hides a no-internet header, and onStop
 * saves the typed text as a draft.
 */
package com.zalnotra.msg.ui.fragment;

import android.app.Activity;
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
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.account2.AppConfig;
import com.zalnotra.msg.ui.R;
import app.message.delegate.MessageActionHandler;
import app.message.delegate.MessageOperator;
import app.message.delegate.MessageChatProvider;
import im.message.coicard.CoiContentPresenter;
import im.message.coicard.CoiCardBinder;
import ui.input.CoiContentView;
import app.message.ui.LongClickMenuPresenter;
import app.message.ui.ErrorBubbleMessageView;
import app.message.chat.ExpressionMessageAdapter;
import message.follow.FollowMessage;
import message.follow.FollowMessageProvider;
import chat.image.presenter.ImageMessagePresenter;
import message.interaction.InteractionHolder;
import message.interaction.InteractionRenderer;
import message.presale.PreSaleClickHandler;
import message.presale.PreSaleItemProvider;
import productcard.ProductCardViewHolder;
import productcard.ProductCardDelegate;
import message.productlist.ProductListItemBinder;
import message.productlist.ProductListSimpleBinder;
import message.productlist.ProductListBinder;
import app.message.redpacket.RedPacketCardItem;
import app.message.redpacket.RedPacketMessageProvider;
import app.message.rich.MessageRichAdapter;
import app.msgcenter.rtmcard.RtmMessageViewModel;
import app.msgcenter.rtmcard.RtmCardRenderer;
import message.sharecard.ShareContentBinderBase;
import message.sharecard.ShareCardBinder;
import app.pelrito.DxMsgCardParser;
import app.pelrito.InteractionCardPresenter;
import app.pelrito.DxMsgCardProvider;
import im.presenter.MessageMenuPresenter;
import com.bralelix.android.seller.message.msg.component.messageflow.message.text.TextMessageDelegate;
import app.message.span.SystemMessageDelegate;
import dradetia.TpcCardAdapter;
import dradetia.TpcPayProvider;
import dradetia.TpcOrderButtonsProvider;
import dradetia.TpcOrderProvider;
import app.chat.video.VideoMessagePresenter;
import app.chat.video.VideoMessageBinder;
import voucher.VoucherCardModel;
import voucher.DiscountCardItem;
import voucher.CouponCardItem;
import app.cyretia.CyreTiaCardProvider;
import app.cyretia.CyreTiaComponent;
import message.wimo.WimoViewHolder;
import message.wimo.WimoCardComponent;
import app.belrilin.BelriLinManager;
import app.message.core.MessageViewRegistry;
import app.theme2.ServiceRegistry;
import app.chat.TranslationSettings;

import com.bralelix.android.seller.message.msg.component.combinepanel.MessagePanel;
import com.bralelix.android.seller.message.msg.component.combinepanel.presenter.MessagePanelPresenter;
import com.bralelix.android.seller.message.msg.component.belrilin.BelriLinViewNew;
import com.bralelix.android.seller.message.msg.component.inputpanel.InputPanelPresenter;
import com.bralelix.android.seller.message.msg.component.messageflow.MessageFlowWidget;
import app.message.base.MessageIconProvider;
import app.message.base.MessageViewHolder;
import com.bralelix.android.seller.message.msg.component.messageflow.message.coicard.CoiContent;
import com.bralelix.android.seller.message.msg.component.messageflow.message.pelrito.DxMsgCardTemplateManager;
import com.bralelix.android.seller.message.msg.component.messageflow.message.express.ExpressionContent;
import com.bralelix.android.seller.message.msg.component.messageflow.message.follow.FollowContent;
import com.bralelix.android.seller.message.msg.component.messageflow.message.image.ImageContent;
import com.bralelix.android.seller.message.msg.component.messageflow.message.interactioncard.InteractionContent;
import com.bralelix.android.seller.message.msg.component.messageflow.message.presale.PreSaleContent;
import com.bralelix.android.seller.message.msg.component.messageflow.message.productcard.ProductContent;
import com.bralelix.android.seller.message.msg.component.messageflow.message.productlist.ProductListContent;
import com.bralelix.android.seller.message.msg.component.messageflow.message.redpack.RedPacketCard;
import com.bralelix.android.seller.message.msg.component.messageflow.message.rich.RichContent;
import com.bralelix.android.seller.message.msg.component.messageflow.message.rtmcard.RtmContent;
import com.bralelix.android.seller.message.msg.component.messageflow.message.sharecard.ShareContent;
import com.bralelix.android.seller.message.msg.component.messageflow.message.dradetia.TPCContent;
import com.bralelix.android.seller.message.msg.component.messageflow.message.video.VideoContent;
import com.bralelix.android.seller.message.msg.component.messageflow.message.voucher.VoucherContent;
import com.bralelix.android.seller.message.msg.component.messageflow.message.cyretia.CyreTiaCard;
import com.bralelix.android.seller.message.msg.component.messageflow.message.wimocard.WimoContent;
import im.popup.MessageInputController;
import message.quickreply2.QuickReplyManager;
import message.builder.MessageListCallback;
import com.zalnotra.msg.ui.util.UTtracer;
import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.model.pdo.ConversationDO;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.common.inter.service.type.ConversationScenario;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.core.Module;
import com.taobao.message.kit.monitor.ImMonitorTrackUtil;
import com.taobao.message.kit.monitor.MsgKitTimeUtil;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.global.seller.center.middleware.net.NetworkUtils;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.msgboxtree.engine.Task;
import com.taobao.message.msgboxtree.engine.TreeEngine;
import message.flow.MessageFlowPresenter;
import message.flow.MessageFlowModel;
import com.bralelix.android.seller.message.im.opensdk.component.panel.MessageInputStateEnum;
import im.expression.ExpressionManager;
import app.activityresult.ActivityResultDispatcher;
import page.IMPage;
import com.taobao.message.platform.dataprovider.DefaultChatInfo;
import com.taobao.message.platform.dataprovider.IChatInfo;
import com.taobao.message.platform.task.action.data.SaveDraftData;
import app.message.event.MessageClickListener;
import com.bralelix.android.seller.message.im.uicommon.model.Event;
import com.bralelix.android.seller.message.im.uicommon.model.MessagePresenter;
import com.bralelix.android.seller.message.im.uicommon.model.MessageVO;
import com.bralelix.android.seller.message.im.uicommon.model.MessageView;
import com.bralelix.android.seller.message.im.uicommon.model.PageHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields filled in onCreate (identifier, accountId, receiverAccountType, sessionType, extData,
 * fromCode) are read by setupViews and by every send path. The fragment therefore needs arguments
 * shaped like those the two factories write, and onCreate must run before the view is built.
 */
public class MessageListFragment extends Fragment implements MessageListCallback, IMPage {
    /**
     * Log tag passed to every MessageLog call in this class.
     */
    private static String TAG = "MessageListFragment";
    /**
     * Event names posted to eventListener. ON_GET_CONVERSATION is posted after the conversation
     * record arrives. ON_GET_LAZMALL is posted when the conversation carries the "lzdMall" tag, at
     * most once per setupViews, because the callback check is skipped once isLzdMall is already
     * true.
     */
    public static final String ON_GET_CONVERSATION = "on_get_conversation";
    public static final String ON_GET_LAZMALL = "on_get_lazmall";
    /**
     * Argument keys. The factories write them and onCreate reads them back.
     */
    public static final String IDENTIFIER = "identifier";
    public static final String CONVERSATION_DO = "conversationDO";
    public static final String EXT = "ext";
    public static final String ACCOUNT_ID = "accountid";
    public static final String TARGET_TYPE = "targettype";
    public static final String TYPE = "type";
    /**
     * Only newInstanceFromUrl stores this as true. When it is absent, onCreate takes the
     * ConversationDO branch.
     */
    public static final String IS_URL = "isUrl";
    public static final String LOCATE_MESSAGE_ID = "locateMessageId";
    private MessageFlowWidget messageFlowWidget;
    private MessagePanel messagePanel;
    private MessagePanelPresenter messagePanelPresenter;
    private MessageActionHandler chatController;
    private MessageOperator chatPresenter;
    /**
     * Every onActivityResult is forwarded here, and onDestroy clears it.
     */
    private ActivityResultDispatcher pageBackDispatcher = new ActivityResultDispatcher();
    /**
     * Messages held until the next onMessagesLoaded, which sends them ahead of the new batch. They
     * are reset to null after a send that did not throw.
     */
    private List<MessageDO> pendingMessages;
    private SendMessageListener pendingSendListener;
    /**
     * Guards the one-shot notification of sendMessageListener in onMessagesLoaded.
     */
    private final Object lock = new Object();
    private LinearLayout translateGuideView;
    private ViewGroup headerContainer;
    /**
     * Same object as the chatRepository built in setupViews. All sends and updates go through it,
     * so it is null until the view exists.
     */
    private MessageFlowModel messageFlowRepository;

    /**
     * Inflated in setupViews. Before that it is null, and insertHeaderView ignores a null header,
     * so an early network broadcast adds nothing.
     */
    private View noInternetView;
    private MessageFlowPresenter messageFlowPresenter;
    private String identifier;
    private Map<String, Object> extData;
    private SendMessageListener sendMessageListener;
    private String accountId;
    /**
     * -1 marks an unresolved receiver. onMessagesLoaded and onUpdateMessage return early, or throw
     * in debug builds, while it stays below zero.
     */
    private int receiverAccountType = -1;
    private BelriLinViewNew belriLinView;

    private IChatInfo chatInfo;

    private Handler mainHandler;
    private boolean isUrl;
    private ConversationDO conversationDO;
    private String locateMessageId;
    private MessageClickListener eventListener;
    /**
     * Defaults to 103 unless the TYPE argument or the ConversationDO supplies a value. It is
     * overwritten again once the conversation record is fetched in setupViews.
     */
    private int sessionType = 103;
    /**
     * Created only in the debug-mode translation branch of onViewCreated, so it stays null
     * otherwise.
     */
    private MessageInputController translationGuideController = null;
    /**
     * Set from the argument conversation in setupViews, and rechecked against the fetched
     * conversation only while still false.
     */
    private boolean isLzdMall = false;
    /**
     * Set on ACTION_DOWN over the message list. The next non-down event clears it and collapses
     * the input panel once per gesture.
     */
    private boolean touchActive;
    /**
     * Read from the "from" argument, or else from extData; setupViews passes it to the message
     * panel.
     */
    private String fromCode;

    /**
     * Builds a fragment for a known conversation. IS_URL is left unset, so onCreate reads the
     * receiver from conversationDO.target. ext must be a map that survives serialization, because
     * onCreate casts it back to a Map.
     */
    public static MessageListFragment newInstance(@NonNull String identifier, @NonNull ConversationDO conversationDO, HashMap<String, String> ext, String locateMessageId){
        MessageListFragment instance = new MessageListFragment();
        Bundle args = new Bundle();
        args.putString(IDENTIFIER, identifier);
        args.putSerializable(CONVERSATION_DO, conversationDO);
        args.putSerializable(EXT, ext);
        args.putString(LOCATE_MESSAGE_ID, locateMessageId);
        instance.setArguments(args);
        return instance;
    }

    /**
     * Builds a fragment from bare ids instead of a ConversationDO. IS_URL is true, so onCreate
     * takes accountId, target type and session type straight from the arguments. conversationDO
     * stays null and the lzdMall check waits for the fetched record.
     */
    public static MessageListFragment newInstanceFromUrl(@NonNull String identifier, String accountId, int targetType, int type, HashMap<String, String> ext, String locateMessageId){
        MessageListFragment instance = new MessageListFragment();
        Bundle args = new Bundle();
        args.putString(IDENTIFIER, identifier);
        args.putString(ACCOUNT_ID, accountId);
        args.putInt(TARGET_TYPE, targetType);
        args.putInt(TYPE, type);
        args.putBoolean(IS_URL, true);
        args.putSerializable(EXT, ext);
        args.putString(LOCATE_MESSAGE_ID, locateMessageId);
        instance.setArguments(args);
        return instance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null. Both factories set it, but a fragment created any other
        // way without arguments throws here.
        isUrl = getArguments().getBoolean(IS_URL, false);
        identifier = getArguments().getString(IDENTIFIER);
        fromCode = getArguments().getString("from");
        extData = (Map<String, Object>) getArguments().getSerializable(EXT);

        //需要从extData中取出from_code数据，2加入到MessagePanel中
        if(TextUtils.isEmpty(fromCode) && extData != null){
            Object rawFromCode = extData.get("fromcode");
            String szFromCode = rawFromCode == null ? null : String.valueOf(rawFromCode);
            if(TextUtils.isEmpty(szFromCode)){
                Object rawUpperFromCode = extData.get("fromCode");
                szFromCode = rawUpperFromCode == null ? null : String.valueOf(rawUpperFromCode);
            }
            fromCode = szFromCode;
        }

        // In URL mode an absent TARGET_TYPE reads as 0, not -1, so the send guard passes even when
        // the caller gave no type.
        if (isUrl) {
            accountId = getArguments().getString(ACCOUNT_ID);
            receiverAccountType = getArguments().getInt(TARGET_TYPE);
            sessionType = getArguments().getInt(TYPE, 103);
            locateMessageId = getArguments().getString(LOCATE_MESSAGE_ID);
        } else {
            conversationDO = (ConversationDO) getArguments().getSerializable(CONVERSATION_DO);
            locateMessageId = getArguments().getString(LOCATE_MESSAGE_ID);
            if (conversationDO != null && conversationDO.target != null) {
                // If userAccountType is missing or not numeric, parseInt throws before accountId
                // and sessionType are assigned. Release builds swallow the error, leaving
                // receiverAccountType at -1 and accountId unset, so onMessagesLoaded and
                // onUpdateMessage later refuse to send. Debug builds rethrow.
                try {
                    receiverAccountType = Integer.parseInt(conversationDO.target.get("userAccountType"));
                    accountId = conversationDO.target.get("targetId");
                    sessionType = conversationDO.sessionType;
                } catch (Exception e) {
                    if(Env.isDebug()){
                        throw e;
                    }
                }
            }
        }
        // Debug builds fail fast when neither branch resolved a receiver. Release builds carry on
        // with sending blocked by the guards in onMessagesLoaded and onUpdateMessage.
        if(Env.isDebug()){
            if(receiverAccountType == -1 || TextUtils.isEmpty(accountId)){
                throw new IllegalStateException("receiverAccountType = " + receiverAccountType + "; receivierId = " + accountId);
            }

        }

        //切换到主线程
        mainHandler = new Handler(Looper.getMainLooper());
        // The receiver is registered on the host activity and removed in onDestroy. The activity
        // is attached by onCreate, so getActivity() is non-null here.
        registerNetworkReceiver();
        BelriLinManager.getInstance().refresh();
        // The expression manager is set up only for non-seller builds, which matches the
        // non-seller-only card types in initMessageViews.
        if (!Env.isSeller()) {
            ExpressionManager.getInstance().init(true, null);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Measures time from view inflation to the first moment the main message queue goes idle.
        // The handler returns false, so it is removed after that single report.
        final long startTime = MsgKitTimeUtil.getCurrentTimeStamp();
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                ImMonitorTrackUtil.trackIMSdkMessageUiInit(MsgKitTimeUtil.getCurrentTimeStamp()-startTime);
                return false;
            }
        });
        return inflater.inflate(R.layout.chat_message_list_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setupViews must run first, because it inflates noInternetView and the panels the lines
        // below use.
        setupViews(view);
        if(!NetworkUtils.isNetworkAvailable(getActivity())){
            insertHeaderView(noInternetView, 0);
        }

        //通知组件创建好
        if (eventListener != null) {
            // Sent after setupViews, so a listener reacting to "component_ready" can already reach
            // the widget, panel and presenters through the getters.
            eventListener.onEvent2(new Event<>("component_ready"));
        }

        //Translation
        if (AppConfig.getInstance().isDebugMode() && messagePanel.isPanelShowing()) {
            if (!TranslationSettings.isIconOpenStateUnset() && TranslationSettings.isTranslationEnabled()) {
                if (messagePanel.getTranslationPanel() != null) {
                    messagePanel.getTranslationPanel().setTranslationEnabled(!TranslationSettings.isTranslationEnabled());
                }
            } else {
                if (messagePanel.isPanelShowing()) {
                    if (messagePanel.getTranslationPanel() != null) {
                        messagePanel.getTranslationPanel().setTranslationEnabled(true);
                    }
                }
                translationGuideController = new MessageInputController();
                translationGuideController.bindViews(messageFlowWidget, messagePanel, translateGuideView);
                translationGuideController.load(getActivity(), false);
            }
        } else {
            if (messagePanel.getTranslationPanel() != null) {
                messagePanel.getTranslationPanel().setTranslationEnabled(true);
            }
        }

        // Seller builds prefetch quick replies once the view is ready. Request code 4 in
        // onActivityResult triggers the same fetch again.
        if (Env.isSeller()) {
            QuickReplyManager.getInstance().fetchReplies(null, false);
        }
    }

    /**
     * Seller用户设置目前使用的Reply View
     */
    public void setupSellerQuickReply() {

        // Needs setupViews to have run. Before then messagePanel is null, and the resulting
        // exception is caught and dropped along with any other failure.
        try {
            messagePanel.initSellerQuickReply();
            messagePanelPresenter.getQuickReplyCallback().setPanel(messagePanel.getSellerQuickReplyPanel());
        } catch (Exception e) {
        }

    }

    /**
     * Order matters here. MessagePanelPresenter needs the widget and panel. MessageActionHandler
     * and MessageOperator need messageFlowRepository. initMessageViews needs chatPresenter,
     * chatController and messageFlowPresenter, so it must run after all of them exist.
     */
    private void setupViews(View rootView) {
        headerContainer = rootView.findViewById(R.id.chat_error_container);
        messageFlowWidget = rootView.findViewById(R.id.chat_message_flow);
        // accountId may be null here if onCreate could not resolve it in a release build.
        messageFlowWidget.setup(this, accountId);

        messagePanel = rootView.findViewById(R.id.chat_message_panel);
        messagePanel.setOuterEventListener(eventListener);
        messagePanel.setAccountId(accountId);

        messagePanel.setFromCode(fromCode);
        messagePanel.setSessionType(sessionType);
        messagePanel.setIdentifier(identifier);

        // The PageHandler is used only when the host activity implements it, and null is passed
        // otherwise. The message views in initMessageViews follow the same rule.
        messagePanel.setPageHandler(getActivity() instanceof PageHandler ? (PageHandler) getActivity() : null);
        translateGuideView = rootView.findViewById(R.id.chat_translation_layout);
        // Hidden by default. Only the translation guide controller set up in onViewCreated uses
        // this layout.
        translateGuideView.setVisibility(View.GONE);


        //load more view
        View loadmoreView = LayoutInflater.from(getActivity()).inflate(R.layout.chat_load_more, null);
        // The load-more row is inflated without a parent, so the widget supplies its own layout
        // params.
        messageFlowWidget.setLoadMoreView(loadmoreView);

        belriLinView = rootView.findViewById(R.id.chat_belrilin_view);
        messageFlowWidget.setBelriLinView(belriLinView);


        ///////////////////////////中台相关初始化逻辑/////////////////////////////////////////////////////
        messageFlowWidget.setConversation(conversationDO);
        // Looked up from the service registry and used directly, so a MessageIconProvider must be
        // registered before this screen opens.
        MessageIconProvider config = ServiceRegistry.getInstance().getService(MessageIconProvider.class);
        messageFlowWidget.setBackgroundColor(config.getIconColor(getContext()));
        messagePanelPresenter = new MessagePanelPresenter(
                getContext(),
                accountId,
                messageFlowWidget,
                messagePanel,
                this,
                sessionType);
        messagePanelPresenter.refresh();

        //no internet
        noInternetView = LayoutInflater.from(getActivity()).inflate(R.layout.chat_network_error, null);

        //监听inputpanel 改变事件
        messagePanelPresenter.addPanelListener(new InputPanelPresenter.PanelSwitchListener() {
            @Override
            public void onPanelChanged(InputPanelPresenter.PanelType newPanelType, boolean isShow) {
                if (isShow) {
                    // Runs only when a panel is being shown. It calls setRefreshing2(false) on the
                    // list 200 ms later through the main handler.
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

        // URL mode builds the chat info from the receiver type, id and session type. Otherwise it
        // is built from the conversation's code, which needs a non-null conversationDO; a null one
        // throws here.
        if (isUrl) {
            chatInfo = new DefaultChatInfo(receiverAccountType, accountId, sessionType, identifier);
        } else {
            chatInfo = new DefaultChatInfo(conversationDO.code, identifier);
        }

        MessageChatProvider chatRepository;

        // FromSessionList is chosen only when the fragment was given a ConversationDO; URL entry
        // stays FromUnknown.
        ConversationScenario conversationScenario = ConversationScenario.FromUnknown;
        if (conversationDO != null) {
            conversationScenario = ConversationScenario.FromSessionList;
        }

        // The same MessageChatProvider instance backs both the flow presenter and
        // messageFlowRepository, which is what sends and updates go through.
        messageFlowRepository = chatRepository = new MessageChatProvider(identifier, chatInfo, conversationScenario);
        // locateMessageId is handed to the flow presenter, and it may be null.
        messageFlowPresenter = new MessageFlowPresenter(messageFlowWidget, chatRepository, locateMessageId);

        messageFlowWidget.setEventListener(messageFlowPresenter);


        // Built before chatPresenter, because MessageOperator takes it as a constructor argument.
        // Every registered message view also gets it as a listener.
        chatController = new MessageActionHandler(getActivity(), messageFlowRepository, messageFlowWidget, this);
        // Chains a listener set before the view existed. setEventListener does the same for one
        // set later.
        if (eventListener != null) {
            chatController.setNextHandler(eventListener);
        }

        //set message flow presenter
        messagePanelPresenter.setMessageFlowPresenter(messageFlowPresenter);
        messagePanelPresenter.setIdentifier(identifier);

        //chat presenter
        chatPresenter = new MessageOperator(getActivity(), messageFlowRepository, chatController);

        // Returns false so the list still scrolls and handles taps. The panel is reset on the
        // event that follows a press, not on the press itself.
        messageFlowWidget.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchActive = true;
                } else if (touchActive) {
                    if (messagePanel != null) {
                        touchActive = false;
                        messagePanel.setInputState(MessageInputStateEnum.VIEW_NONE);
                    }
                }
                return false;
            }
        });


        new ErrorBubbleMessageView(getActivity() instanceof PageHandler ? (PageHandler) getActivity() : null);
        // History is requested here, and again at the end of initMessageViews once every view type
        // is registered.
        messageFlowPresenter.loadHistory();
        // In URL mode conversationDO is null, so this yields false and the decision moves to the
        // fetched record.
        isLzdMall = hasLzdMallTag(conversationDO);
        if (isLzdMall) {
            messageFlowWidget.setLzdMallBg();
            initMessageViews("lzdMall");
            if (this.messagePanel != null) {
                this.messagePanel.getInputPanel().showLzdMallTheme();
            }
            if (eventListener != null) {
                eventListener.onEvent2(new Event<>(ON_GET_LAZMALL, conversationDO));
            }
        } else {
            initMessageViews("");
        }

        //////////////////////////中台单聊相关初始化逻辑///////////////////////////////////////////////////
        chatInfo.getConversationDO(new GetResultListener<ConversationDO, Void>() {
            @Override
            public void onSuccess(ConversationDO conversationDO, Void aVoid) {
                if (eventListener != null) {
                    eventListener.onEvent2(new Event<>(ON_GET_CONVERSATION, conversationDO));
                }

                // The draft text is read from localData under "localDraft". Writing it to the
                // input and showing the keyboard are posted to the main handler so the view calls
                // run on the main looper.
                String draft = ValueUtil.getString(conversationDO.localData, "localDraft");
                if (!TextUtils.isEmpty(draft)) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            messagePanel.setInputText(draft);
                            messagePanel.getInputPanel().showSoftInput(getActivity());
                        }
                    });
                }
                if (messageFlowWidget != null) {
                    messageFlowWidget.setConversation(conversationDO);
                }

                // The fetched session type replaces whatever onCreate resolved and is pushed to
                // the panel on the main thread.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (conversationDO != null) {
                            sessionType = conversationDO.sessionType;
                            messagePanel.setSessionType(sessionType);
                        }
                    }
                });

                // Rechecked only when the argument conversation lacked the tag. The views were
                // already registered with tag "", so existing list items are retagged "lzdMall" on
                // the widget's own queue instead of being registered again.
                if (!isLzdMall) {
                    isLzdMall = hasLzdMallTag(conversationDO);
                    if (isLzdMall) {
                        messageFlowWidget.post(new Runnable() {
                            @Override
                            public void run() {
                                messageFlowWidget.setLzdMallBg();
                                List<MessageView> messageViewList = messageFlowWidget.getMessageViewList();
                                if (messageViewList != null && messageViewList.size() > 0) {
                                    for (MessageView messageView : messageViewList) {
                                        messageView.setTag("lzdMall");
                                    }
                                }
                                if (messagePanel != null) {
                                    messagePanel.getInputPanel().showLzdMallTheme();
                                }
                                if (eventListener != null) {
                                    eventListener.onEvent2(new Event<>(ON_GET_LAZMALL, conversationDO));
                                }
                            }
                        });
                    }
                }
            }

            // Errors are ignored. The screen keeps the state built from the arguments, with no
            // draft restore and no ON_GET_CONVERSATION event.
            @Override
            public void onError(String errorCode, String errorMsg, Void aVoid) {
            }
        });
    }


    /**
     * Looks for the string "lzdMall" in extendData["account"] → "data" → "tags". optString returns
     * the text of a nested object or array, so each level may hold JSON or a JSON-encoded string.
     * For example, account {"data":{"tags":["vip","lzdMall"]}} returns true. A missing or empty
     * level returns false.
     */
    private boolean hasLzdMallTag(ConversationDO conversationDO) {
        if (conversationDO != null && conversationDO.extendData != null) {
            Map<String, String> extData = conversationDO.extendData;
            String account = extData.get("account");
            if (TextUtils.isEmpty(account)) {
                return false;
            }
            try {
                JSONObject object = new JSONObject(account);
                String data = object.optString("data");
                if (TextUtils.isEmpty(data)) {
                    return false;
                }
                object = new JSONObject(data);
                String tags = object.optString("tags");
                if (TextUtils.isEmpty(tags)) {
                    return false;
                }
                JSONArray tagJson = new JSONArray(tags);
                // Scans every entry and returns on the first exact, case-sensitive match.
                for (int i = 0; i < tagJson.length(); i++) {
                    String oj = tagJson.getString(i);
                    if (!TextUtils.isEmpty(oj) && "lzdMall".equals(oj)) {
                        return true;
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        return false;
    }

    /**
     * Registers a view for each message type key, and each view's presenter with
     * messageFlowPresenter. tag is "lzdMall" or "", and each view receives it. Views added through
     * registerMessageView get chatController as a listener automatically. Those registered
     * directly on messageFlowWidget add chatController by hand, so a new type registered directly
     * needs that call too. chatPresenter, chatController and messageFlowPresenter must already
     * exist.
     */
    private void initMessageViews(String tag) {
        /************************
         * build-in message type ,
         ***********************/
        //error message
        MessageView<MessageVO, MessageViewHolder> errorMessageView = new ErrorBubbleMessageView(getActivity() instanceof PageHandler ? (PageHandler) getActivity() : null, tag);
        LongClickMenuPresenter errorMessagePresenter = new LongClickMenuPresenter(chatPresenter);
        errorMessageView.addListener(errorMessagePresenter);
        addMessagePresenter(errorMessagePresenter);
        registerMessageView("bubble_error", errorMessageView);


        //IM1：文本消息view&presenter 注册
        TextMessageDelegate textMessageView = new TextMessageDelegate(getActivity() instanceof PageHandler ? (PageHandler) getActivity() : null, tag);
        textMessageView.setContentKey(accountId);
        MessageMenuPresenter textMessagePresenter = new MessageMenuPresenter(chatPresenter);
        textMessagePresenter.setText(accountId);
        textMessageView.addListener(textMessagePresenter);
        addMessagePresenter(textMessagePresenter);
        registerMessageView(String.valueOf(1), textMessageView);

        //IM4：表情+文本消息view&presenter 注册
        MessageView<ExpressionContent, MessageViewHolder> expressionMessageView = new ExpressionMessageAdapter(tag);
        app.message.chat.LongClickMenuPresenter expressionMessagePresenter = new app.message.chat.LongClickMenuPresenter(chatPresenter);
        expressionMessageView.addListener(expressionMessagePresenter);
        addMessagePresenter(expressionMessagePresenter);
        registerMessageView(String.valueOf(4), expressionMessageView);

        // Type "2" has no presenter of its own. It gets messagePanelPresenter and a getAccountId
        // reference, which is read when called rather than now.
        registerMessageView(String.valueOf(2), new SystemMessageDelegate(getActivity() instanceof PageHandler ? (PageHandler) getActivity() : null, tag, messagePanelPresenter, this::getAccountId));

        //Image Message
        chat.image.presenter.MessageMenuPresenter imageMessagePresenter = new chat.image.presenter.MessageMenuPresenter(identifier, chatPresenter);
        MessageView<ImageContent, MessageViewHolder> imageMessageView = new ImageMessagePresenter(tag);
        imageMessageView.addListener(imageMessagePresenter);
        addMessagePresenter(imageMessagePresenter);
        registerMessageView(String.valueOf(3), imageMessageView);

        // This view is registered directly below under "10004", so chatController is added here by
        // hand instead of through registerMessageView.
        MessageView<RichContent, MessageViewHolder> richMessageView = new MessageRichAdapter(tag);
        app.message.rich.MessageMenuPresenter richMessagePresenter = new app.message.rich.MessageMenuPresenter(chatPresenter);
        richMessageView.addListener(richMessagePresenter);
        richMessageView.addListener(chatController);
        addMessagePresenter(richMessagePresenter);

        // Video messages use type "5" and take the activity in their presenter.
        VideoMessagePresenter videoMessagePresenter = new VideoMessagePresenter(getActivity(), chatPresenter);
        MessageView<VideoContent, MessageViewHolder> videoMessageView = new VideoMessageBinder(tag);
        videoMessageView.addListener(videoMessagePresenter);
        addMessagePresenter(videoMessagePresenter);
        registerMessageView(String.valueOf(5), videoMessageView);

        messageFlowWidget.registerMessageView(String.valueOf(10004), richMessageView);
        MessageView<FollowContent, MessageViewHolder> followMessageView = new FollowMessageProvider(tag);
        FollowMessage followMessagePresenter = new FollowMessage(chatPresenter);
        followMessageView.addListener(followMessagePresenter);
        followMessageView.addListener(chatController);
        addMessagePresenter(followMessagePresenter);
        messageFlowWidget.registerMessageView(String.valueOf(10007), followMessageView);
        MessageView<RtmContent, MessageViewHolder> rtmMessageView = new RtmCardRenderer(tag);
        RtmMessageViewModel rtmMessagePresenter = new RtmMessageViewModel(chatPresenter);
        rtmMessageView.addListener(rtmMessagePresenter);
        rtmMessageView.addListener(chatController);
        addMessagePresenter(rtmMessagePresenter);
        messageFlowWidget.registerMessageView(String.valueOf(10008), rtmMessageView);

        //add tpc-card message view
        MessageView<TPCContent, MessageViewHolder> tpcMessageView = new TpcPayProvider(tag);
        TpcCardAdapter messagePresenter = new TpcCardAdapter(chatPresenter);
        tpcMessageView.addListener(messagePresenter);
        tpcMessageView.addListener(chatController);
        addMessagePresenter(messagePresenter);
        messageFlowWidget.registerMessageView(String.valueOf(10011), tpcMessageView);


        //add product message view
        MessageView<ProductContent, MessageViewHolder> productMessageView = new ProductCardDelegate(tag);
        ProductCardViewHolder productMessagePresenter = new ProductCardViewHolder(chatPresenter);
        productMessageView.addListener(productMessagePresenter);
        productMessageView.addListener(chatController);
        addMessagePresenter(productMessagePresenter);
        messageFlowWidget.registerMessageView(String.valueOf(10003), productMessageView);


        //add wimo message view
        if (!Env.isSeller()) {

            //加入wimo的消息卡片
            MessageView<WimoContent, MessageViewHolder> wimoMessageView = new WimoCardComponent(tag);
            WimoViewHolder wimoPresenter = new WimoViewHolder(chatPresenter);
            wimoMessageView.addListener(wimoPresenter);
            wimoMessageView.addListener(chatController);
            addMessagePresenter(wimoPresenter);
            messageFlowWidget.registerMessageView(String.valueOf(10009), wimoMessageView);


            // Offline mode picks CoiContentView, which also receives accountId. Otherwise
            // CoiCardBinder is used. Both register under "10010" with the same presenter type.
            if (AppConfig.getInstance().isOfflineMode()) {
                //add coiCard message view
                MessageView<CoiContent, MessageViewHolder> coiMessageView = new CoiContentView(tag, accountId);
                CoiContentPresenter coiMessagePresenter = new CoiContentPresenter(chatPresenter);
                coiMessageView.addListener(coiMessagePresenter);
                coiMessageView.addListener(chatController);
                addMessagePresenter(coiMessagePresenter);
                messageFlowWidget.registerMessageView(String.valueOf(10010), coiMessageView);
            } else {
                //add coiCard message view
                MessageView<CoiContent, MessageViewHolder> coiMessageView = new CoiCardBinder(tag);
                CoiContentPresenter coiMessagePresenter = new CoiContentPresenter(chatPresenter);
                coiMessageView.addListener(coiMessagePresenter);
                coiMessageView.addListener(chatController);
                addMessagePresenter(coiMessagePresenter);
                messageFlowWidget.registerMessageView(String.valueOf(10010), coiMessageView);
            }
        }

        //add PreSale card messageView
        MessageView<PreSaleContent, MessageViewHolder> preSaleMessageView = new PreSaleItemProvider(tag);
        PreSaleClickHandler preSaleMessagePresenter = new PreSaleClickHandler(chatPresenter);
        preSaleMessageView.addListener(preSaleMessagePresenter);
        preSaleMessageView.addListener(chatController);
        addMessagePresenter(preSaleMessagePresenter);
        messageFlowWidget.registerMessageView(String.valueOf(10020), preSaleMessageView);

        //add Share card messageView
        MessageView<ShareContent, MessageViewHolder> shareMessageView = new ShareCardBinder(tag);
        ShareContentBinderBase shareMessagePresenter = new ShareContentBinderBase(chatPresenter);
        shareMessageView.addListener(shareMessagePresenter);
        shareMessageView.addListener(chatController);
        addMessagePresenter(shareMessagePresenter);
        messageFlowWidget.registerMessageView(String.valueOf(10021), shareMessageView);


        //add InteractionCard messageView
        MessageView<InteractionContent, MessageViewHolder> interactionMessageView = new InteractionRenderer(tag);
        InteractionHolder interactionMessagePresenter = new InteractionHolder(chatPresenter);
        interactionMessageView.addListener(interactionMessagePresenter);
        interactionMessageView.addListener(chatController);
        addMessagePresenter(interactionMessagePresenter);
        messageFlowWidget.registerMessageView(String.valueOf(10012), interactionMessageView);


        //add voucher messageView;
        if (AppConfig.getInstance().isDefaultEnabled()) {
            MessageView<VoucherContent, MessageViewHolder> voucherMessageView = new CouponCardItem(tag);
            VoucherCardModel voucherPreMessagePresenter = new VoucherCardModel(chatPresenter);
            voucherMessageView.addListener(voucherPreMessagePresenter);
            voucherMessageView.addListener(chatController);
            addMessagePresenter(voucherPreMessagePresenter);
            messageFlowWidget.registerMessageView(String.valueOf(10005), voucherMessageView);


            MessageView<ProductListContent, MessageViewHolder> productListMessageView = new ProductListBinder(tag);
            ProductListItemBinder productListPreMessagePresenter = new ProductListItemBinder(chatPresenter);
            productListMessageView.addListener(productListPreMessagePresenter);
            productListMessageView.addListener(chatController);
            addMessagePresenter(productListPreMessagePresenter);
            messageFlowWidget.registerMessageView(String.valueOf(21001), productListMessageView);

            MessageView<TPCContent, MessageViewHolder> tpcMessageViewLegacy = new TpcOrderProvider(tag);
            TpcCardAdapter tpcPresenterLegacy = new TpcCardAdapter(chatPresenter);
            tpcMessageViewLegacy.addListener(tpcPresenterLegacy);
            tpcMessageViewLegacy.addListener(chatController);
            addMessagePresenter(tpcPresenterLegacy);
            messageFlowWidget.registerMessageView(String.valueOf(21002), tpcMessageViewLegacy);

        } else {
            MessageView<VoucherContent, MessageViewHolder> voucherMessageView = new DiscountCardItem(tag);
            VoucherCardModel voucherPreMessagePresenter = new VoucherCardModel(chatPresenter);
            voucherMessageView.addListener(voucherPreMessagePresenter);
            voucherMessageView.addListener(chatController);
            addMessagePresenter(voucherPreMessagePresenter);
            messageFlowWidget.registerMessageView(String.valueOf(10005), voucherMessageView);


            MessageView<ProductListContent, MessageViewHolder> productListMessageView = new ProductListSimpleBinder(tag);
            ProductListItemBinder productListPreMessagePresenter = new ProductListItemBinder(chatPresenter);
            productListMessageView.addListener(productListPreMessagePresenter);
            productListMessageView.addListener(chatController);
            addMessagePresenter(productListPreMessagePresenter);
            messageFlowWidget.registerMessageView(String.valueOf(21001), productListMessageView);

            MessageView<TPCContent, MessageViewHolder> tpcMessageViewLegacy = new TpcOrderButtonsProvider(tag);
            TpcCardAdapter tpcPresenterLegacy = new TpcCardAdapter(chatPresenter);
            tpcMessageViewLegacy.addListener(tpcPresenterLegacy);
            tpcMessageViewLegacy.addListener(chatController);
            addMessagePresenter(tpcPresenterLegacy);
            messageFlowWidget.registerMessageView(String.valueOf(21002), tpcMessageViewLegacy);
        }

        MessageView<RedPacketCard, MessageViewHolder> redPacketCard = new RedPacketMessageProvider(tag);
        RedPacketCardItem redPacketMessagePresenter = new RedPacketCardItem(chatPresenter);
        redPacketCard.addListener(redPacketMessagePresenter);
        redPacketCard.addListener(chatController);
        addMessagePresenter(redPacketMessagePresenter);
        messageFlowWidget.registerMessageView(String.valueOf(10022), redPacketCard);


        //钱包返利消息卡片
        MessageView<CyreTiaCard, MessageViewHolder> cyreTiaCard = new CyreTiaComponent(tag);
        CyreTiaCardProvider cyreTiaMessagePresenter = new CyreTiaCardProvider(chatPresenter);
        cyreTiaCard.addListener(cyreTiaMessagePresenter);
        cyreTiaCard.addListener(chatController);
        addMessagePresenter(cyreTiaMessagePresenter);
        messageFlowWidget.registerMessageView(String.valueOf(10023), cyreTiaCard);

        // The "10000" card is registered first, then gets chatController and, further down, an
        // InteractionCardPresenter as listeners. That presenter is not passed to
        // addMessagePresenter.
        MessageView<DxMsgCardParser, MessageViewHolder> systemMessageView = new DxMsgCardProvider(tag);
        messageFlowWidget.registerMessageView(String.valueOf(10000), systemMessageView);
        systemMessageView.addListener(chatController);
        // chatController is also registered against the activity in MessageViewRegistry, beside
        // its use as a listener.
        MessageViewRegistry.register(getActivity(), chatController);

        InteractionCardPresenter systemMessagePresenter = new InteractionCardPresenter(chatPresenter);
        systemMessageView.addListener(systemMessagePresenter);


        messageFlowPresenter.loadHistory();
    }

    /**
     * Removes every header, including the no-internet view, and hides the container. A later
     * network change can still reinsert the no-internet view.
     */
    public void clearHeaderViews() {
        if (headerContainer != null) {
            headerContainer.removeAllViews();
            headerContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the container once its last header is gone. A view that is not a child is ignored by
     * ViewGroup.removeView.
     */
    public void removeHeaderView(View headerView) {
        if (headerContainer != null) {
            headerContainer.removeView(headerView);
            if (headerContainer.getChildCount() == 0) {
                headerContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Does nothing before setupViews has created chatInfo.
     */
    public void updateSessionTag(GetResultListener<Void, Void> listener, String tipText, String tipType) {
        if (chatInfo == null) {
            return;
        }
        chatInfo.setSessionTagStar(listener, tipText, tipType);
    }

    /**
     * A header that is already a child is removed first, because ViewGroup.addView throws for a
     * view that has a parent. This moves it to idx instead. An idx of -1 appends. Even with a null
     * header the list is still told setRefreshing2(true) on its next frame.
     */
    public void insertHeaderView(View header, int idx) {
        if (headerContainer != null && header != null) {
            headerContainer.setVisibility(View.VISIBLE);
            if (headerContainer.indexOfChild(header) > -1) {
                headerContainer.removeView(header);
            }
            headerContainer.addView(header, idx);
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
     * Appends to the end of the header container.
     */
    public void addHeaderView(View header) {
        insertHeaderView(header, -1);
    }


    /**
     * Wraps one message in a list and follows the full onMessagesLoaded path, so it also flushes
     * pending messages and fires the one-shot send listener.
     */
    public void sendMessage(MessageDO message) {
        List<MessageDO> list = new ArrayList<>();
        list.add(message);
        onMessagesLoaded(list);
    }

    /**
     * Held until the next onMessagesLoaded. pendingSendListener is told once, when the held list is
     * sent.
     */
    public void setPendingMessages(List<MessageDO> pendingMessages, SendMessageListener sendMessageListener) {
        this.pendingMessages = pendingMessages;
        this.pendingSendListener = sendMessageListener;
    }


    /**
     * One-shot: onMessagesLoaded calls it after the next send and then clears it. Set it again for
     * each send that should be reported.
     */
    public void setSendMessageListener(SendMessageListener sendMessageListener) {
        this.sendMessageListener = sendMessageListener;
    }

    /**
     * Replaces the built-in no-op tracer below.
     */
    public void setUTtracer(UTtracer uTtracer) {
        utTracer = uTtracer;
    }

    /**
     * Sends "1" only when debug mode is on, the panel is showing and translation is enabled, and
     * "0" otherwise. Before setupViews it does nothing.
     */
    public void updateTranslationState() {
        if (messagePanelPresenter != null) {
            if (AppConfig.getInstance().isDebugMode() && messagePanel.isPanelShowing() && TranslationSettings.isTranslationEnabled()) {
                messagePanelPresenter.onTranslationChanged("1");
            } else {
                messagePanelPresenter.onTranslationChanged("0");
            }
        }
    }

    /**
     * Receives the same list that was just passed to sendMessages, with sender and receiver fields
     * already set.
     */
    public interface SendMessageListener {
        void onSendMessage(List<MessageDO> messageDO);
    }

    /**
     * Default tracer that records nothing and returns null for every value, so utTracer is never
     * null even if setUTtracer is not called.
     */
    private UTtracer utTracer = new UTtracer() {
        @Override
        public void commitClickEvent(String pageName, String s, Map<String, String> maps) {

        }

        @Override
        public String getUTPageName() {
            return null;
        }

        @Override
        public Map<String, String> getOutParam() {
            return null;
        }

        @Override
        public String getSpmABValue() {
            return null;
        }
    };


    /**
     * Acts only on CONNECTIVITY_ACTION, and only while the fragment has an activity, because
     * NetworkUtils needs a context.
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                FragmentActivity activity = getActivity();
                if (activity == null) {
                    return;
                }
                // The header is inserted at the top. insertHeaderView moves it there if it was
                // already shown, so repeated offline broadcasts leave one copy.
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    //没有网络
                    insertHeaderView(noInternetView, 0);
                } else {
                    // Removed only if present, so the container is not hidden while other headers
                    // remain.
                    if (headerContainer != null && headerContainer.indexOfChild(noInternetView) > -1) {
                        removeHeaderView(noInternetView);
                    }
                }
            }
        }
    };

    private void registerNetworkReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        getActivity().registerReceiver(networkReceiver, filter);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 refreshes translation after a settings screen returns OK. Code 3 appends
        // the chosen quick reply, and code 4 refetches replies whatever the result code.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            messagePanelPresenter.updateTranslation();

        } else if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String replyValue = data.getStringExtra("quickreply_item_clicked_value");
                if (!TextUtils.isEmpty(replyValue)) {
                    // The reply is appended, not substituted. For example, input "Hi " plus reply
                    // "thanks" becomes "Hi thanks", and empty input becomes just "thanks".
                    String orginValue = messagePanel.getInputPanel().getInputText().toString();
                    String newValue = orginValue;
                    if (!TextUtils.isEmpty(orginValue)) {
                        newValue = orginValue + replyValue;
                    } else {
                        newValue = replyValue;
                    }
                    messagePanel.getInputPanel().setInputText(newValue);
                    messagePanel.getInputPanel().showSoftInput(getActivity());
                }
            }
        } else if (requestCode == 4) {
            QuickReplyManager.getInstance().fetchReplies(null, false);
        }
        // Every result, whatever its code, is also offered to pageBackDispatcher after the cases
        // above are handled.
        if(pageBackDispatcher.onActivityResult(requestCode, resultCode, data)){
            return;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Presenters added here are held by messageFlowPresenter, which messageFlowWidget uses as its
     * event listener.
     */
    private void addMessagePresenter(MessagePresenter presenter) {
        messageFlowPresenter.addPresenter(presenter);
    }

    /**
     * Registers the view under msgType and adds chatController as a listener, so all type keys
     * registered through here share the same action handler.
     */
    private void registerMessageView(String msgType, MessageView messageView) {
        messageFlowWidget.registerMessageView(msgType, messageView);
        messageView.addListener(chatController);
    }


    @Override
    public void onStop() {
        super.onStop();

        // The draft is saved each time the fragment stops, using the conversation's node code. The
        // trimmed text, even when empty, is sent as a draft-save task to the TreeEngine for this
        // identifier. An empty save would replace an earlier draft with empty text, so setupViews
        // would not restore it.
        chatInfo.getNodeCode(new GetResultListener<Code, Void>() {
            @Override
            public void onSuccess(Code data, Void context) {
                String currentContent = messagePanel.getInputText().toString().trim();
                Task task = Task.obtain(100003, data, new SaveDraftData(currentContent));
                CallContext callContext = CallContext.obtain(identifier);
                Module.getInstance().get(TreeEngine.class, identifier)
                        .execute(task, null, callContext);//save draft
            }

            @Override
            public void onError(String errorCode, String errorMsg, Void context) {

            }
        });
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering a receiver that is not registered throws, so the exception is ignored.
        // getActivity() may also be null by now.
        try{
            getActivity().unregisterReceiver(networkReceiver);
        } catch (Exception err) {
            //just ignore.
        }
        if(messageFlowWidget != null) {
            // Each teardown step is null-checked, because onDestroy can run without setupViews
            // ever having built these objects.
            messageFlowWidget.destroy();
        }
        pageBackDispatcher.clear();
        if(messageFlowPresenter != null) {
            messageFlowPresenter.destroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Collapses the input extras.
        messagePanel.setInputState(MessageInputStateEnum.VIEW_NONE);
    }

    /**
     * Also read later through the supplier given to SystemMessageDelegate, so it returns the value
     * at the time of the call.
     */
    public String getAccountId() {
        return accountId;
    }

    /**
     * Stamps sender and receiver fields on each pending message, sends the whole list, notifies
     * pendingSendListener, then drops the list. Unlike onMessagesLoaded, extendData is replaced with
     * extData rather than merged. If anything throws before the list is cleared, the error is
     * logged and the list stays, so the next onMessagesLoaded tries it again.
     */
    private void sendPendingMessages() {
        try {
            if(pendingMessages != null) {
                for (MessageDO messageDO : pendingMessages) {
                    messageDO.extendData = (Map) extData;
                    messageDO.senderAccountType = ConfigManager
                            .getInstance()
                            .getLoginAdapter()
                            .getAccountType(identifier);
                    messageDO.senderId = ConfigManager.getInstance()
                            .getLoginAdapter()
                            .getUserId(identifier);
                    messageDO.receiverAccountType = receiverAccountType;
                    messageDO.receiverId = accountId;
                    MessageLog.d(TAG, "sendPendingMessage messageDO=" + messageDO.toString() + "  senderAccountType=" + messageDO.senderAccountType + " senderId=" + messageDO.senderId);
                }
                messageFlowRepository.sendMessages(pendingMessages, 0);
                if(pendingSendListener != null) {
                    pendingSendListener.onSendMessage(pendingMessages);
                }
                pendingMessages = null;
            }
        } catch (Exception e) {
            MessageLog.e(TAG, e);
        }
    }

    @Override
    public void onMessagesLoaded(List<MessageDO> messageDOs) {
        // Nothing is sent while the receiver is unresolved, and pending messages stay queued.
        // Debug builds throw so the missing target is noticed.
        if (receiverAccountType < 0 || TextUtils.isEmpty(accountId)) {
            if(Env.isDebug()) {
                throw new IllegalStateException("mConversationDO.target is null");
            }
            return;
        }
        for (MessageDO messageDO : messageDOs) {
            // Messages whose card type has a PelriTo template get their type copied into
            // layoutData under "dxCard". This runs before the pending messages are sent and only
            // touches this batch. layoutData must already be non-null.
            if (DxMsgCardTemplateManager.getInstance().getTemplate(messageDO.getCardType()) != null) {
                messageDO.layoutData.put("dxCard",messageDO.getCardType());
            }
        }

        // Pending messages are sent first, so they reach sendMessages ahead of this batch.
        sendPendingMessages();
        for (MessageDO messageDO : messageDOs) {
            // extData is merged into the message's own extendData, and extData wins on shared
            // keys. For example, {a:1} merged with extData {a:2,b:3} gives {a:2,b:3}. A message
            // with no extendData gets the fragment's map itself, shared rather than copied.
            if (messageDO.extendData != null) {
                if (extData != null) {
                    messageDO.extendData.putAll(extData);
                }
            } else {
                messageDO.extendData = (Map) extData;
            }
            // The sender fields come from the login adapter for this identifier. The receiver
            // fields repeat the values onCreate resolved.
            messageDO.senderAccountType = ConfigManager.getInstance().getLoginAdapter().getAccountType(identifier);
            messageDO.senderId = ConfigManager.getInstance().getLoginAdapter().getUserId(identifier);
            messageDO.receiverAccountType = receiverAccountType;
            messageDO.receiverId = accountId;
            MessageLog.d(TAG, "onSendMessage messageDOs=" + messageDO.toString() + "  senderAccountType=" + messageDO.senderAccountType + " senderId=" + messageDO.senderId);
        }

        //send message
        messageFlowRepository.sendMessages(messageDOs, 0);
        // The null check is repeated inside the lock, so two calls racing here notify at most
        // once. Exceptions from the listener are logged and do not undo the send.
        try {
            if (sendMessageListener != null) {
                synchronized (lock) {
                    if (sendMessageListener != null) {
                        sendMessageListener.onSendMessage(messageDOs);
                        sendMessageListener = null;
                    }
                }
            }
        } catch (Exception e) {
            MessageLog.e(TAG, e);
        }

    }

    /**
     * A null or empty list returns before the receiver check, so it never throws even in debug
     * builds. Otherwise the same receiver guard as onMessagesLoaded applies, and the list goes to
     * udpateMessage without any fields being stamped.
     */
    public void onUpdateMessage(List<MessageDO> messageDOs) {
        if (messageDOs == null || messageDOs.isEmpty()) {
            return;
        }
        if (receiverAccountType < 0 || TextUtils.isEmpty(accountId)) {
            if(Env.isDebug()) {
                throw new IllegalStateException("mConversationDO.target is null");
            }
            return;
        }

        messageFlowRepository.udpateMessage(messageDOs);
    }

    /**
     * Can be called before or after the view exists. Before, setupViews chains the listener into
     * chatController and the panel. After, only chatController is updated here, because the panel
     * took its listener during setup.
     */
    @Override
    public void setEventListener(MessageClickListener eventListener) {
        this.eventListener = eventListener;
        if (chatController != null && eventListener != null) {
            chatController.setNextHandler(eventListener);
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

    public ActivityResultDispatcher getPageBackDispatcher(){
        return pageBackDispatcher;
    }

    /**
     * Returns -1 when onCreate could not resolve the receiver type.
     */
    public int getReceiverAccountType() {
        return receiverAccountType;
    }

    /**
     * Drops both the held messages and their listener, so the next onMessagesLoaded sends only its
     * own batch.
     */
    public void clearPendingMessages(){
        pendingMessages =null;
        pendingSendListener = null;
    }
}
