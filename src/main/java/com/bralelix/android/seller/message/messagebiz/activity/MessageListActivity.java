/*
 * Hosts a single chat conversation. It checks IM permission, login and message-data setup, then
 * resolves the chat target from the intent's URI query or its extras. It puts a
 * MessageListFragment for that target into the container and builds a title bar with star,
 * settings and order actions. When the fragment reports "component_ready" through onEvent2, the
 * activity wires send handlers, message-card listeners, optional extend tools and a follow-status
 * request into the fragment. Fields such as targetId, accountType, starred and the current
 * conversation are shared by the title-bar callbacks, the conversation observer and the event-bus
 * handlers, and most asynchronous results are posted back with runOnUiThread.
 */
package com.bralelix.android.seller.message.messagebiz.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bralelix.android.seller.message.im.opensdk.component.panel.model.ExtendMenuItem;
import com.bralelix.android.seller.message.im.opensdk.component.panel.model.ExtendTool;
import com.bralelix.android.seller.message.im.opensdk.media.image.imp.SystemCameraPicker;
import com.bralelix.android.seller.message.im.uicommon.model.PageHandler;
import com.bralelix.android.seller.message.im.uicommon.model.PageInfo;
import com.bralelix.android.seller.message.messagebiz.app.ImPermissionHelper;
import com.bralelix.android.seller.message.messagebiz.component.quickreply.QuickReplyItemAdapter;
import com.bralelix.android.seller.message.messagebiz.component.quickreply.QuickReplySpacingDecoration;
import com.bralelix.android.seller.message.msg.component.bottomquickreply.QuickReplyListActivity;
import com.bralelix.android.seller.message.msg.fragment.MessageListFragment;
import com.bralelix.service.nav.Nav;
import com.global.seller.center.middleware.core.event.LocalMessage;
import com.global.seller.center.middleware.log.AppLog;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopCacheResultListener;
import com.global.seller.center.middleware.ui.view.IconAction;
import com.taobao.message.common.inter.service.event.Event;
import com.taobao.message.common.inter.service.event.EventListener;
import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.common.inter.service.model.pdo.ConversationDO;
import com.taobao.message.common.inter.service.type.EventType;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.orm_common.model.ConfigModel;
import com.taobao.message.platform.MessageInitializer;
import com.taobao.message.platform.dataprovider.DefaultChatInfo;
import com.taobao.message.platform.util.SessionTagsUtil;
import com.taobao.message.profile.datasource.dataobject.Account;
import com.taobao.message.ripple.DataSourceManager;
import com.taobao.message.ripple.datasource.ConfigDatasource;
import com.taobao.qui.component.titlebar.CoTitleBar;
import com.taobao.qui.component.titlebar.DrawableAction;

import app.res.ColorRes2;
import app.res.DimenRes2;
import app.res.DrawableResources;
import app.res.ResourceIds;
import app.res.ResourceIdsPrimary;
import app.res.ResourceIdsSecondary;

import app.message.event.MessageClickListener;
import eventbus.LocalEventListener;
import eventbus.EventBusManager;
import app.camera.CameraSendHandler;
import app.camera.QuickReplyHandler;
import app.camera.SendCardHandler;
import app.camera.SendPhotoHandler;
import app.camera.VideoSendHandler;
import imagelistener.ImageMessageListener;
import chat.image.presenter.ImageMessagePresenter;
import app.message.rich.MessageRichAdapter;
import im.message.click.RichContentPresenter;
import voucher.CouponCardItem;
import voucher.DiscountCardItem;
import app.presenter.VoucherMessagePresenter;
import message.follow.FollowMessageProvider;
import app.message.follow.FollowPresenter;
import app.msgcenter.rtmcard.RtmCardRenderer;
import cardlistener.RtmCardListener;
import cardlistener.TpcPayListener;
import cardlistener.ProductCardListener;
import cardlistener.InteractionListener;
import dradetia.TpcPayProvider;
import productcard.ProductCardDelegate;
import message.interaction.InteractionRenderer;
import app.push.filter.RejectAllFilter;
import app.account2.AppConfig;
import app.message.push.MessageNotificationManager;
import message.quickreply2.QuickReplyManager;
import app.sellermessage.TitleBarAction;
import chat.settings.ImTrackerKt;
import app.chat.ChatIntentBuilder;
import app.chat.ConversationHelper;
import app.utils.ActivityUtils2;
import app.utils.NumberUtils;
import app.util3.BoolStrings;
import app.util3.StringUtils;
import app.runtime.global.AppGlobals;
import app.account.UserSession;
import eq.AppEnvironment;
import app.tasks.TaskRunner;
import app.adapter2.BaseRecyclerAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Plays three roles: the fragment's event listener (onEvent2), an event-bus subscriber receiving
 * LocalMessage (onEvent), and a PageHandler that opens pages by URI.
 */
public class MessageListActivity extends MessageBaseActivity implements MessageClickListener, LocalEventListener, PageHandler {

    /**
     * Set in onCreate only after argument parsing succeeds. It stays null when onCreate finishes
     * early, which is why onActivityResult checks it before forwarding.
     */
    public MessageListFragment fragment;

    /**
     * Entry source code. It falls back to "1" when the URI has no "from" parameter, and it is
     * copied into sendExtras and getPageParams.
     */
    private String fromCode = null;
    private String targetId;
    private String currentAccountId;
    /**
     * Conversation handed in through the "conversationDO" extra and later replaced by
     * conversationListener updates. getCurrentConversation prefers it over currentConversation.
     */
    private ConversationDO conversationDO;
    /**
     * Key/value pairs passed to the fragment for outgoing messages. They are built from the URI or
     * read from the "sendMessageExt" extra, so they may be null on the extras path.
     */
    private HashMap<String, String> sendExtras;
    private RejectAllFilter messageObserver;
    /**
     * Created only in onEvent2 on "component_ready" and handles both "products" and "vouchers".
     * Until then it is null, which is why onDestroy checks it.
     */
    private SendCardHandler productPanel;
    /**
     * Star flag that mirrors the conversation's star tag. It is written by the star icon, by
     * handleInputEvent and by setTitleBarRighTag.
     */
    private boolean starred = false;
    private DrawableAction starAction;
    /**
     * -1 means no account type has been resolved yet. parseIntentArgs and loadFollowStatus both
     * treat it as a missing target.
     */
    private int accountType = -1;
    /**
     * Conversation loaded by setTitleBarRighTag. It is used only while conversationDO is null.
     */
    private ConversationDO currentConversation;
    private TitleBarAction titleCenterAction;
    /**
     * Created in setupTitleBar and used to load the account, load the conversation and observe
     * changes. onDestroy checks for null because the title bar is never set up when onCreate exits
     * early.
     */
    private DefaultChatInfo chatInfo = null;
    private DrawableAction orderAction;
    private String locateMessageId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each early return finishes the activity before a fragment or title bar exists. Later
        // lifecycle methods therefore have to cope with null fields.
        if (!ImPermissionHelper.hasImPermission()){
            finish();
            return;
        }
        setContentView(ResourceIdsPrimary.activityLayout);
        refreshWindowStyle();
        if (!UserSession.isLoggedIn()) {
            finish();
            return;
        }
        currentAccountId = UserSession.getMemberSeqOrGuest();
        // The message data store for this account must be initialised before a fragment can read
        // from it. If it is not, the activity closes at once.
        boolean checkMessageDataInit = MessageInitializer.checkMessageDataInit(currentAccountId);
        if (!checkMessageDataInit) {
            finish();
            return;
        }

        // parseIntentArgs already shows a toast and calls finish on failure, so this branch only
        // returns.
        boolean parseArgs = parseIntentArgs();
        if (!parseArgs) {
            return;
        }
        // A conversation passed in the extras is handed over whole. Otherwise the fragment is
        // built from the resolved account type and target id.
        if(conversationDO != null){
            fragment = MessageListFragment.newInstanceForConversation(currentAccountId, conversationDO, sendExtras,  locateMessageId);
        }else{
            fragment = MessageListFragment.newInstanceForUrl(currentAccountId, targetId,
                    accountType, 103, sendExtras, locateMessageId);
        }
        // Lets the fragment call back into onEvent2, which is where the input panel and message
        // cards get wired once the fragment reports it is ready.
        fragment.setEventListener(this);
        // If the container already holds a fragment, for example one restored after the activity
        // was recreated, replace swaps it out instead of stacking a second fragment on top.
        if (getSupportFragmentManager().findFragmentById(ResourceIds.fragmentContainer) != null) {
            getSupportFragmentManager().beginTransaction().replace(ResourceIds.fragmentContainer, fragment).commit();
        } else  {
            getSupportFragmentManager().beginTransaction().add(ResourceIds.fragmentContainer, fragment).commit();
        }
        messageObserver = new RejectAllFilter();
        // Registration pairs with the unregister call in onDestroy. LocalMessage events then reach
        // onEvent.
        EventBusManager.getInstance().register(this);
        // Must run after parseIntentArgs, because it reads conversationDO and targetId to pick the
        // title and to load the conversation.
        setupTitleBar(accountType, targetId);
    }

    @Override
    public String getPageName() {
        return "chat_activity";
    }

    @Override
    public String getPageSpm() {
        return "imconversation";
    }

    @Override
    @Nullable
    public String getPageUrl() {
        return "Page_IM_ChatDetail";
    }

    /**
     * Resolves the target first from the URI query and, when that leaves accountType at -1 or
     * targetId empty, from the intent extras. Returns false after finishing the activity if
     * neither source gives both values. Example: a URI with targettype=2 and targetid=abc yields
     * accountType 2, targetId "abc", fromCode "1" and sendExtras {fromCode: "1"}, and the extras
     * are never read.
     */
    private boolean parseIntentArgs() {
        Uri uri = getIntent().getData();
        if (uri != null) {
            // A missing or non-numeric targettype is parsed with -1 as the fallback, which sends
            // control to the extras path below.
            accountType = NumberUtils.parseIntOrDefault(uri.getQueryParameter("targettype"), -1);
            targetId = uri.getQueryParameter("targetid");
            fromCode = uri.getQueryParameter("from");
            locateMessageId = uri.getQueryParameter("locateMessageId");
            if (TextUtils.isEmpty(fromCode)) {
                fromCode = "1";
            }
            // A fresh map is made only when a URI is present. Without a URI, sendExtras comes
            // solely from the extras.
            sendExtras = new HashMap<>(1);
            sendExtras.put("fromCode", fromCode);
        }

        // Fallback path. The extras replace sendExtras, which discards any map built from the URI
        // above.
        if (accountType == -1 || TextUtils.isEmpty(targetId)) {
            conversationDO = (ConversationDO) getIntent().getSerializableExtra("conversationDO");
            sendExtras = (HashMap<String, String>) getIntent().getSerializableExtra("sendMessageExt");
            if (sendExtras != null) {
                fromCode = sendExtras.get("fromCode");
            }
            // Without a conversation object, plain "accountType" and "accountId" extras supply the
            // target.
            if (conversationDO == null) {
                accountType = getIntent().getIntExtra("accountType", -1);
                targetId = getIntent().getStringExtra("accountId");
                locateMessageId = getIntent().getStringExtra("locateMessageId");
            } else {
                Map<String, String> target = conversationDO.target;
                if (target != null) {
                    // Integer.parseInt throws on a missing or non-numeric "userAccountType". The
                    // catch then leaves both fields as they were, and the final check below
                    // decides whether the activity closes.
                    try {
                        accountType = Integer.parseInt(target.get("userAccountType"));
                        targetId = conversationDO.target.get("targetId");
                    } catch (Exception ex) {

                    }
                }
            }
        }

        // Shared exit check for both paths. The toast plus finish means onCreate must not
        // continue, so false is returned.
        if (accountType == -1 || TextUtils.isEmpty(targetId)) {
            Toast.makeText(this, ResourceIdsSecondary.conversationLoadFailedText, Toast.LENGTH_SHORT).show();
            finish();
            return false;
        }

        return true;
    }

    /**
     * Builds the title bar and starts the asynchronous work that fills it: the account nickname
     * and tags, then the star state, then a conversation observer that keeps the order icon in
     * step with the silenced state.
     */
    private void setupTitleBar(int accountType, String accountId) {

        // chatInfo is created first because setTitleBarCenterAction, setTitleBarRighTag and the
        // observer calls at the end all go through it.
        chatInfo = new DefaultChatInfo(accountType, accountId, 103, UserSession.getMemberSeqOrGuest());
        CoTitleBar titleBar = (CoTitleBar) findViewById(ResourceIds.titleBar);
        titleBar.setDividerColor(getResources().getColor(ColorRes2.dividerColor));
        titleBar.setTitle("");
        titleCenterAction = new TitleBarAction();
        titleBar.addCenterAction(titleCenterAction);
        if (accountType == -1  || TextUtils.isEmpty(accountId)) {
            titleCenterAction.setTitleText("Chat");
        } else {
            // Until the account nickname arrives, the title uses the conversation title when one
            // was passed in, else "Chat".
            if(conversationDO != null && StringUtils.isNotEmpty(conversationDO.title)){
                titleCenterAction.setTitleText(conversationDO.title);
            }else{
                titleCenterAction.setTitleText("Chat");
            }
            // The nickname lookup runs in the background and calls setTitleBarRighTag again when
            // it ends, so the star state can be loaded more than once.
            setTitleBarCenterAction(accountType, accountId, titleCenterAction);
        }
        setTitleBarRighTag(accountType, accountId);

        // The flag comes from a string resource parsed with Boolean.parseBoolean, so any text
        // other than "true" (case ignored) hides the star icon entirely.
        if (Boolean.parseBoolean(AppGlobals.getContext().getString(ResourceIdsSecondary.starFeatureEnabledKey))) {
            starAction = new DrawableAction(DrawableResources.starredIcon,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Asks the fragment to update the star tag. Only on success is the
                            // flag flipped and the drawable swapped on the UI thread; an error
                            // leaves both unchanged.
                            fragment.updateSessionTagStar(new GetResultListener<Void, Void>() {
                                @Override
                                public void onError(String errorCode, String errorMsg, Void ext) {
                                }
                                @Override
                                public void onSuccess(Void response, Void ext) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (!starred) {
                                                starAction.setDrawable(DrawableResources.unstarredIcon);
                                            } else {
                                                starAction.setDrawable(DrawableResources.starredIcon);
                                            }
                                            starred = !starred;
                                        }
                                    });
                                }

                            }, null, null);

                        }
                    });
            setTitleBarRighTag(accountType, accountId);
            titleBar.addRightAction(starAction);
        }

        // The settings action serialises intent data for the current conversation to JSON and
        // opens the settings page with request code 12. An empty string is sent when no
        // conversation has loaded yet.
        final DrawableAction moreAction = new IconAction(DrawableResources.moreIcon);
        moreAction.setActionListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String intentRet = "";
                ConversationDO cvs = getCurrentConversation();
                if (cvs != null) {
                    Object m = ChatIntentBuilder.buildIntentData(accountType+"", accountId, cvs);
                    intentRet = JSON.toJSONString(m);
                }
                ActivityUtils2.startPageWithParam(MessageListActivity.this, "message/chatsetting_new", 12, "chatting_intent_to_setting_key", intentRet);
                ImTrackerKt.trackMenuSettingsClick();
            }
        });
        titleBar.addRightAction(moreAction);
        // The left padding is cleared to tighten the gap between right-side actions; the other
        // sides keep their existing values.
        moreAction.getView().setPadding(0, moreAction.getView().getPaddingTop(), moreAction.getView().getPaddingRight(), moreAction.getView().getPaddingBottom());

        orderAction = new DrawableAction(DrawableResources.orderIcon);
        orderAction.setActionListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping order does nothing while the current conversation is silenced. Otherwise
                // it navigates to the order chooser with the buyer id set to targetId.
                if (!ConversationHelper.isConversationSilenced(getCurrentConversation())) {
                    Nav.from(v.getContext())
                            .withFlags(0)
                            .withParam("bizCode", "IMChat")
                            .withParam("buyerId", targetId)
                            .toUri("aeseller://m.aliexpress.seller.com/ae/order/choose");
                    ImTrackerKt.trackMenuOrderClick();
                }
            }
        });
        titleBar.addRightAction(orderAction);
        // Initial disabled icon, based on whatever conversation is known now. conversationListener
        // updates it later.
        if (ConversationHelper.isConversationSilenced(getCurrentConversation())) {
            orderAction.setDrawable(DrawableResources.orderDisabledIcon);
        }
        orderAction.getView().setPadding(0, orderAction.getView().getPaddingTop(), 0, orderAction.getView().getPaddingBottom());

        // chatInfo is started before the observer is attached and observation begins, so
        // conversation updates flow into conversationListener.
        chatInfo.start();
        chatInfo.addConversationObserver(conversationListener);
        chatInfo.startObserveConversation();
    }

    /**
     * Prefers the conversation from the extras or the latest observer update, and falls back to
     * the one loaded by setTitleBarRighTag. It returns null when neither is known.
     */
    @Nullable
    private ConversationDO getCurrentConversation() {
        return conversationDO == null ? currentConversation : conversationDO;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The filter is active only while the activity is started and is removed in onStop, so
        // notification filtering applies only while the chat is on screen.
        MessageNotificationManager.getInstance().addFilter(messageObserver);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        MessageNotificationManager.getInstance().removeFilter(messageObserver);
    }

    @Override
    public void onDestroy() {
        // Releases the observer and chatInfo in the reverse order of setupTitleBar. productPanel
        // is unregistered only if component_ready ever ran.
        super.onDestroy();
        if (chatInfo != null) {
            chatInfo.removeConversationObserver(conversationListener);
            chatInfo.cancelObserveConversation();
            chatInfo.destroy();
        }
        if (productPanel != null) {
            productPanel.unregisterEventBus();
        }
        EventBusManager.getInstance().unregister(this);
    }

    /**
     * Reacts only to session-update events named "updateTargetSession" whose content is a
     * ConversationDO. It stores that conversation and redraws the order icon for its silenced
     * state on the UI thread.
     */
    private EventListener conversationListener = new EventListener() {
        @Override
        public void onEvent(Event<?> event) {
            if (event == null) {
                return;
            }
            if (EventType.SessionChangedTypeUpdate.name().equals(event.type) && "updateTargetSession".equals(event.name)) {
                Object model = event.content;
                if (model instanceof ConversationDO) {
                    ConversationDO cDO = (ConversationDO) model;
                    MessageLog.d("MessageListActivity", "conversationDO update received, "  + cDO);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Replacing conversationDO also changes what getCurrentConversation
                            // returns to the settings and order actions.
                            MessageListActivity.this.conversationDO = cDO;
                            if (ConversationHelper.isConversationSilenced(getCurrentConversation())) {
                                orderAction.setDrawable(DrawableResources.orderDisabledIcon);
                            } else {
                                orderAction.setDrawable(DrawableResources.orderIcon);
                            }
                        }
                    });
                }
            }
        }
    };

    /**
     * Builds a horizontal row of at most three quick replies plus a trailing "more" item, or
     * returns null for a null or empty list. Example: five replies, one ending in the hide suffix,
     * leave four; the first three are kept and the "more" label is appended, giving four items.
     */
    private View createQuickReplyView(List<String> replies) {
        if (replies != null && replies.size() != 0) {
            View topView = LayoutInflater.from(this).inflate(ResourceIdsPrimary.quickReplyListLayout, null,
                    false);
            RecyclerView rv = (RecyclerView) topView.findViewById(ResourceIds.quickReplyList);
            // Hidden entries are removed before trimming, so they never take one of the three
            // visible slots.
            removeMatchingItems(replies);
            rv.setBackgroundColor(0xFFFFFFFF);
            rv.setLayoutManager(new LinearLayoutManager(MessageListActivity.this, LinearLayoutManager.HORIZONTAL, false));
            if (replies.size() > 3) {
                replies = replies.subList(0, 3);
            }
            replies.add(getString(ResourceIdsSecondary.moreQuickReplyLabel));
            final QuickReplyItemAdapter adapter = new QuickReplyItemAdapter(this, ResourceIdsPrimary.coloredTextItem, replies);
            int spacing  = getResources().getDimensionPixelOffset(DimenRes2.quickReplySpacing);
            rv.addItemDecoration(new QuickReplySpacingDecoration(spacing));
            rv.setAdapter(adapter);


            adapter.setItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(ViewGroup parent, View view, Object data, int position) {
                    // The last position is always the appended "more" item. It opens the full
                    // reply list with request code 11, whose result onActivityResult handles; any
                    // other item fills the input.
                    if(position == adapter.getItemCount() -1){
                        Intent intent = new Intent(MessageListActivity.this , QuickReplyListActivity.class);
                        startActivityForResult(intent , 11);
                    }else{
                        fillInputText(adapter.getItems().get(position));
                    }
                }
            });
            return topView;
        } else {
            return null;
        }
    }

    /**
     * Blank text is ignored. Otherwise the text replaces the panel's input and the soft keyboard
     * is shown.
     */
    private void fillInputText (String text) {
        if(StringUtils.isBlank(text)){
            return;
        }
        fragment.getMessagePanel().setInputText(text);
        fragment.getMessagePanel().getInputPanel().showSoftInput(this);
    }

    /**
     * Walks from the end so that removing an item does not shift the indexes still to be visited.
     * The suffix is read from a string resource.
     */
    private void removeMatchingItems(List<String> replies) {
        if (replies == null || replies.size() == 0) {
            return;
        }
        int len = replies.size();
        for (int i = len - 1; i >= 0; i--) {
            if (StringUtils.endsWith(replies.get(i), getString(ResourceIdsSecondary.quickReplyHideSuffix))) {
                replies.remove(i);
            }
        }
    }

    /**
     * Fetches the "menuitems" config on a background task and parses its content as a JSON array
     * of menu items. Items with a version above 2 are dropped, and the rest become extend tools
     * set on the panel presenter on the UI thread. An error, or an empty or unparsable list,
     * leaves the panel's tools as they were.
     */
    private void loadExtendTools() {
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                DataSourceManager.getInstance().get(ConfigDatasource.class, UserSession.getMemberSeqOrGuest())
                        .getConfig("menuitems", "103", "1", AppEnvironment.getEnvironmentKey(), 2, new GetResultListener<ConfigModel, Object>() {
                            @Override
                            public void onError(String errorCode, String errorMsg, Object ext) {

                            }

                            @Override
                            public void onSuccess(ConfigModel response, Object ext) {
                                String String = response.getContent();
                                final List<ExtendMenuItem> items = JSON.parseArray(String, ExtendMenuItem.class);
                                if (items != null && items.size() > 0) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            List<ExtendTool> extendTools = new ArrayList<>();
                                            for (ExtendMenuItem item : items) {
                                                if (item.version > 2) {
                                                    continue;
                                                }
                                                // The first character of the icon is dropped to
                                                // build a string resource name. For example, "#send"
                                                // looks up "icon_font_send". A missing or empty icon,
                                                // like an unknown name, gives an empty icon, not an
                                                // error.
                                                int resId = TextUtils.isEmpty(item.icon) ? 0 : Env.getApplication().getResources().getIdentifier("icon_font_" + item.icon.substring(1), "string", Env.getApplication().getPackageName());
                                                // An unresolved icon becomes an empty string rather
                                                // than failing the whole list.
                                                String icon = resId > 0 ? Env.getApplication().getResources().getString(resId) : "";
                                                extendTools.add(new ExtendTool(item.title, icon, false, 0, 1, item.action, item.actionUrl));
                                            }
                                            // Replaces the panel's tools with this list.
                                            fragment.getMessagePanelPresenter().setExtendTools(extendTools);
                                        }
                                    });
                                }
                            }
                        });
            }
        }, "loadExtendTool");

    }

    /**
     * Does its work only for "component_ready", because the fragment's panel, dispatcher and
     * message views exist only by then. It always returns false.
     */
    @Override
    public boolean onEvent2(com.bralelix.android.seller.message.im.uicommon.model.Event<?> event) {
        if ("component_ready".equals(event.name)) {
            fragment.getMessagePanel().showPopupGuide(this, findViewById(ResourceIds.fragmentContainer));
            // Request codes 1, 2, 3 and 5 route activity results from the fragment's dispatcher to
            // these handlers. They must stay distinct from 11 and 12, which onActivityResult
            // handles itself.
            SendPhotoHandler albumHandler = new SendPhotoHandler(this, 1, fragment);
            fragment.getActivityResultDispatcher().addHandler(1, albumHandler);
            SystemCameraPicker picker = new SystemCameraPicker(this, 2);
            fragment.getActivityResultDispatcher().addHandler(2, picker);
            CameraSendHandler cameraSendHandler = new CameraSendHandler(this, picker, 3, fragment);
            fragment.getActivityResultDispatcher().addHandler(3, cameraSendHandler);
            VideoSendHandler videoSendHandler = new VideoSendHandler(this, fragment, 5);
            fragment.getActivityResultDispatcher().addHandler(5, videoSendHandler);
            // The panel actions share handler instances with the result dispatcher. A handler that
            // starts an activity therefore gets its own result back through the matching request
            // code.
            fragment.getMessagePanelPresenter().registerAction("album", albumHandler);
            fragment.getMessagePanelPresenter().registerAction("photo", cameraSendHandler);
            fragment.getMessagePanelPresenter().registerAction("video", videoSendHandler);
            QuickReplyHandler quickReplyHandler = new QuickReplyHandler(MessageListActivity.this, targetId);
            fragment.getMessagePanelPresenter().registerAction("quickReply", quickReplyHandler);
            // productPanel is kept in a field because it serves both the "products" and "vouchers"
            // actions, adds follow cards in updateFollowBar, and is unregistered in onDestroy.
            productPanel =  new SendCardHandler(this, fragment, targetId);
            fragment.getMessagePanelPresenter().registerAction("products", productPanel);
            fragment.getMessagePanelPresenter().registerAction("vouchers", productPanel);
            // Each message view is looked up by its type key as a string and cast to its concrete
            // class. The new listener is attached to the view and also added to the message-flow
            // presenter. The same pattern repeats for the cards below.
            ImageMessagePresenter imageMessagePresenter = (ImageMessagePresenter) fragment.getMessageFlowWidget().getMessageView(String.valueOf(3));
            ImageMessageListener imageMessageListener = new ImageMessageListener(this);
            imageMessagePresenter.addListener(imageMessageListener);
            fragment.getMessageFlowPresenter().addPresenter(imageMessageListener);

            MessageRichAdapter richAdapter = (MessageRichAdapter) fragment.getMessageFlowWidget().getMessageView(String.valueOf(10004));
            RichContentPresenter richContentPresenter = new RichContentPresenter(this);
            richAdapter.addListener(richContentPresenter);
            fragment.getMessageFlowPresenter().addPresenter(richContentPresenter);

            // The view registered under 10005 is cast to CouponCardItem or DiscountCardItem
            // depending on this config flag. Both branches attach a VoucherMessagePresenter.
            if (AppConfig.getInstance().isDefaultEnabled()) {
                CouponCardItem couponCardItem = (CouponCardItem) fragment.getMessageFlowWidget().getMessageView(String.valueOf(10005));
                VoucherMessagePresenter voucherLocalPresenter = new VoucherMessagePresenter(this);
                couponCardItem.addListener(voucherLocalPresenter);
                fragment.getMessageFlowPresenter().addPresenter(voucherLocalPresenter);
            }else {
                DiscountCardItem discountCardItem = (DiscountCardItem) fragment.getMessageFlowWidget().getMessageView(String.valueOf(10005));
                VoucherMessagePresenter discountMessagePresenter = new VoucherMessagePresenter(this);
                discountCardItem.addListener(discountMessagePresenter);
                fragment.getMessageFlowPresenter().addPresenter(discountMessagePresenter);
            }

            FollowMessageProvider followMessageProvider = (FollowMessageProvider) fragment.getMessageFlowWidget().getMessageView(String.valueOf(10007));
            FollowPresenter followPresenter = new FollowPresenter(this);
            followMessageProvider.addListener(followPresenter);
            fragment.getMessageFlowPresenter().addPresenter(followPresenter);

            RtmCardRenderer rtmCardRenderer = (RtmCardRenderer) fragment.getMessageFlowWidget().getMessageView(String.valueOf(10008));
            RtmCardListener rtmListener = new RtmCardListener(this);
            rtmCardRenderer.addListener(rtmListener);
            fragment.getMessageFlowPresenter().addPresenter(rtmListener);

            TpcPayProvider tpcPayProvider = (TpcPayProvider) fragment.getMessageFlowWidget().getMessageView(String.valueOf(10011));
            TpcPayListener tpcpayListener = new TpcPayListener(this);
            tpcPayProvider.addListener(tpcpayListener);
            fragment.getMessageFlowPresenter().addPresenter(tpcpayListener);

            ProductCardDelegate productCardDelegate = (ProductCardDelegate) fragment.getMessageFlowWidget().getMessageView(String.valueOf(10003));
            ProductCardListener productCardListener = new ProductCardListener(this);
            productCardDelegate.addListener(productCardListener);
            fragment.getMessageFlowPresenter().addPresenter(productCardListener);

            InteractionRenderer interactionRenderer = (InteractionRenderer)fragment.getMessageFlowWidget().getMessageView(String.valueOf(10012));
            InteractionListener interactionListener = new InteractionListener(this);
            interactionRenderer.addListener(interactionListener);
            fragment.getMessageFlowPresenter().addPresenter(interactionListener);

            // Extend tools are fetched only when the switch string resolves to true through
            // BoolStrings.
            if (BoolStrings.isTrue(getString(ResourceIdsSecondary.extendToolsSwitchKey))) {
                loadExtendTools();
            }

            // Runs after productPanel is assigned above, so the follow-bar click handler can use
            // it.
            loadFollowStatus();
        }
        return false;
    }

    /**
     * Swaps the panel's container view for the quick-reply row. A null view (no replies left) or a
     * missing panel leaves the container unchanged.
     */
    public void showQuickReplies(List<String> replies) {
        View topView = createQuickReplyView(replies);
        if (topView != null && null != fragment.getMessagePanel()) {
            fragment.getMessagePanel().replaceContainerView(topView);
        }
    }

    /**
     * Treats the message "1" as star-on and any other text as star-off, and sends the same
     * star-tag update as the title-bar star icon. The flags are captured before the call so the
     * callback uses the values from the time of the event.
     */
    private void handleInputEvent(String event) {
        final boolean starOn = TextUtils.equals(event, "1");
        final boolean starFlagEnabled = Boolean.parseBoolean(AppGlobals.getContext().getString(ResourceIdsSecondary.starFeatureEnabledKey));

        fragment.updateSessionTagStar(new GetResultListener<Void, Void>() {
            @Override
            public void onError(String errorCode, String errorMsg, Void ext) {
                // A failed update posts a LocalMessage with code 16 carrying the failure text, for
                // another event-bus subscriber to show.
                LocalMessage lm = new LocalMessage(16);
                lm.setMessage(getResources().getString(ResourceIdsSecondary.starFailedText));
                EventBusManager.getInstance().post(lm);
            }

            @Override
            public void onSuccess(Void response, Void ext) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The title action's state only reflects star-on when the feature flag is
                        // also enabled, but starred always follows the requested value.
                        if (starOn && starFlagEnabled) {
                            titleCenterAction.setState(0);
                        } else {
                            titleCenterAction.setState(8);
                        }
                        starred = starOn;
                    }
                });
            }

        }, null, null);
    }

    /**
     * Loads the conversation on a background task, stores it as currentConversation and sets
     * starred plus the title state from its star tag. The star counts only when the feature flag
     * is on. An error clears starred without posting to the UI thread.
     */
    private void setTitleBarRighTag(int accountType, String accountId) {
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                chatInfo.getConversationDO(new GetResultListener<ConversationDO, Void>() {

                    @Override
                    public void onError(String errorCode, String errorMsg, Void ext) {
                        starred = false;
                    }

                    @Override
                    public void onSuccess(final ConversationDO response, Void ext) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                boolean starFlagEnabled = Boolean.parseBoolean(AppGlobals.getContext().getString(ResourceIdsSecondary.starFeatureEnabledKey));
                                // A null response keeps the previously known conversation, but it
                                // is still passed to the star-tag check.
                                if (response != null) {
                                    currentConversation = response;
                                }
                                if (SessionTagsUtil.curSessionTagStar(response) && starFlagEnabled) {
                                    starred = true;
                                    titleCenterAction.setState(0);
                                } else {
                                    starred = false;
                                    titleCenterAction.setState(8);
                                }
                            }
                        });
                    }

                });
            }
        }, "setTitleBarRighTag");
    }

    /**
     * Fetches the account on a background task and shows its nickname as the title. It shows the
     * secondary title element when the "tags" JSON array contains "official", and falls back to
     * "Chat" on any failure. Both outcomes then call setTitleBarRighTag.
     */
    private void setTitleBarCenterAction(final int accountType, final String accountId, final TitleBarAction titleAction) {
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                chatInfo.getAccountInfo(new GetResultListener<Account, Void>() {
                    @Override
                    public void onError(String errorCode, String errorMsg, Void ext) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                titleAction.setTitleText("Chat");
                                setTitleBarRighTag(accountType, accountId);
                            }
                        });
                    }

                    @Override
                    public void onSuccess(final Account account, Void ext) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Any parse failure, including a null account or a missing
                                    // nickname, ends in the catch block and sets the title to
                                    // "Chat".
                                    final com.alibaba.fastjson.JSONObject json = JSON.parseObject(account.getData());
                                    final String nickName = json.getString("nickName");
                                    if (!TextUtils.isEmpty(nickName)) {
                                        titleAction.setTitleText(nickName);
                                    } else {
                                        // Thrown only to reach the catch below, so an empty
                                        // nickname gets the same "Chat" fallback as a parse error.
                                        throw new IllegalStateException();
                                    }

                                    String tagStr = json.getString("tags");
                                    if (!TextUtils.isEmpty(tagStr)) {
                                        // Example: tags ["vip","official"]. The first entry does
                                        // not match, so the element is set to GONE; the second
                                        // matches, so it is set to VISIBLE and run returns.
                                        // Because of the finally block, setTitleBarRighTag still
                                        // runs after that return.
                                        JSONArray jsonArray = new JSONArray(tagStr);
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            String tag = jsonArray.getString(i);
                                            if (!TextUtils.isEmpty(tag)) {
                                                switch (tag) {
                                                    case "official":
                                                        titleAction.setSecondaryVisibility(View.VISIBLE);
                                                        return;
                                                }
                                            }
                                            titleAction.setSecondaryVisibility(View.GONE);
                                        }
                                    }
                                } catch (Exception ex) {
                                    titleAction.setTitleText("Chat");
                                } finally {
                                    // Runs after success, return or exception alike, so the star
                                    // state is always refreshed after the title has been settled.
                                    setTitleBarRighTag(accountType, accountId);
                                }
                            }
                        });
                    }
                });
            }
        }, "setTitleBarCenterAction");
    }

    /**
     * Shop data parsed from the follow-status response and used to build the follow card.
     */
    public class ShopInfo {
        public boolean isFollow;
        public String shopId;
        public String title;
        public String desc;
        public String iconUrl;
        public String mallIconUrl;

        /**
         * Builds the follow-card payload from the display fields. isFollow is not included.
         */
        public com.alibaba.fastjson.JSONObject toJson() {
            com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
            json.put("title", title);
            json.put("shopId", shopId);
            json.put("desc", desc);
            json.put("iconUrl", iconUrl);
            json.put("mallIconUrl", mallIconUrl);
            json.put("desc", desc);
            return json;
        }
    }

    /**
     * Asks the server whether the target user follows the shop, and shows the follow bar when they
     * do not. It is skipped without a resolved target or when the switch string is false.
     */
    private void loadFollowStatus() {
        if (accountType == -1 || TextUtils.isEmpty(targetId)) {
            return;
        }

        //check switch
        if (BoolStrings.isFalse(AppGlobals.getContext().getString(ResourceIdsSecondary.quickReplySwitchKey))) {
            AppLog.logDefault("not enable quick reply");
            return;
        }
        HashMap<String, String> params = new HashMap<>(1);
        params.put("targetUserId", targetId);
        NetUtil.sendPostWithCacheFlag("mtop.global.im.app.buyer.follow.get", params,
                true, new AbsMtopCacheResultListener() {
                    @Override
                    public void onResponseError(String errorCode, String errorMsg, JSONObject bizData) {
                        AppLog.logDebug("MessageListActivity", "follow.status.get err: " + errorCode + ", msg:" + errorMsg);
                    }

                    @Override
                    public void onResponseSuccess(String errorCode, String errorMsg, JSONObject bizData) {
                        ShopInfo shopInfo = parseFollowInfo(bizData);
                        updateFollowBar(targetId, shopInfo);
                    }

                    @Override
                    public void onCache(JSONObject data) {
                        // Cached data goes through the success path, so updateFollowBar may run
                        // twice: once from the cache and once from the network.
                        onResponseSuccess("cache", "cache result", data);
                    }
                });
    }

    /**
     * Hides the bar when the user already follows. Otherwise it shows the bar and wires its send
     * button to add a follow card and hide the bar. A null shopInfo leaves the bar as it is.
     */
    private void updateFollowBar(final String accountId, final ShopInfo shopInfo) {
        if (shopInfo == null) {
            return;
        }

        if (shopInfo.isFollow) {
            findViewById(ResourceIds.followBar).setVisibility(View.GONE);
            return;
        }
        findViewById(ResourceIds.followBar).setVisibility(View.VISIBLE);
        findViewById(ResourceIds.followSendButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImTrackerKt.trackInviteFollowSendClick(shopInfo.shopId);
                productPanel.addFollowCard(accountId, shopInfo.toJson());
                findViewById(ResourceIds.followBar).setVisibility(View.GONE);
            }
        });

    }

    /**
     * Reads the "result" object of the response. It returns null when the response or the result
     * is missing, or when shopId is empty, and that null leaves the follow bar untouched.
     */
    private ShopInfo parseFollowInfo(JSONObject json) {
        if (json != null) {
            JSONObject resultObj = json.optJSONObject("result");
            if (resultObj != null) {
                ShopInfo shopInfo = new ShopInfo();
                shopInfo.title = resultObj.optString("title");
                shopInfo.isFollow = resultObj.optBoolean("isFollow");
                shopInfo.shopId = resultObj.optString("shopId");
                if (TextUtils.isEmpty(shopInfo.shopId)) {
                    AppLog.logDebug("MessageListActivity", "shopId is empty!");
                    return null;
                }
                shopInfo.desc = resultObj.optString("desc");
                shopInfo.iconUrl = resultObj.optString("iconUrl");
                shopInfo.mallIconUrl = resultObj.optString("mallIconUrl");
                return shopInfo;
            }
        }
        return null;
    }

    /**
     * Every result is first forwarded to the fragment, whose dispatcher holds the handlers for
     * codes 1, 2, 3 and 5. Codes 11 and 12 are then handled here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(fragment != null){
            fragment.onActivityResult(requestCode, resultCode, data);
        }
        // Code 11 is the full quick-reply list. The chosen text is put into the input field, and a
        // null intent, such as one from a cancelled pick, does nothing.
        if(requestCode == 11){
            if (data == null){
                return;
            }
            int index = data.getIntExtra("k_quick_reply_index" , -1);
            String replyText = data.getStringExtra("quickreply_item_clicked_value");
            fillInputText(replyText);
            return ;
        }
        // Chat settings are opened with request code 12. On return, the translation state and quick
        // replies are reloaded.
        if(requestCode == 12){
            fragment.updateTranslationState();
            fragment.refreshQuickReplies();
            //刷新快捷回复
            QuickReplyManager.getInstance().fetchReplies(null , false);
        }
    }

    /**
     * Event code 15 carries the star state as message text for handleInputEvent. Code 6 carries
     * the quick-reply list to show. Null events and other codes are ignored.
     */
    @Override
    public void onEvent(LocalMessage event) {
        if (event == null) {
            return;
        }

        switch (event.getCode()) {
            case 15:
                handleInputEvent(event.getMessage());
                break;
            case 6:
                showQuickReplies(event.getItems());
                break;

            default:
                break;
        }
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public void open(PageInfo pageInfo, String className) {
        // Every page request is opened by URI through Nav; className is not used.
        Nav.from(this).toUri(pageInfo.uri);
    }

    @Override
    public void close(String id) {

    }
    /**
     * Extends the base page params with fromCode and targetAccountId, adding each only when it is
     * non-null. A fresh map is used if the base returns null.
     */
    @Override
    public Map<String, String> getPageParams() {

        Map<String, String> pageParams = super.getPageParams();
        if (pageParams == null) {
            pageParams = new HashMap<>();
        }
        if (fromCode != null) {
            pageParams.put("fromCode", fromCode);
        }
        if (targetId != null) {
            pageParams.put("targetAccountId", targetId);
        }
        return pageParams;
    }
}
