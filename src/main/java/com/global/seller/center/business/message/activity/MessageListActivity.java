/*
 * Hosts one IM chat screen. It checks login and IM initialisation, resolves the chat target from a
 * URI, a ConversationDO extra or plain extras, and embeds a MessageListFragment in the container.
 * When the fragment reports "component_ready", the activity registers the album, camera, photo,
 * video and product/order/voucher tool handlers and the per-type message presenters, then may load
 * server menu items and the follow status. The title text, official badge, star flag and a
 * follow-invite banner are filled from background lookups whose callbacks switch back to the UI
 * thread. Shared state such as starred, pendingConversation and productOrderPresenter is read and
 * written through static accessors that take the activity.
 */
package com.global.seller.center.business.message.activity;

import android.content.Intent;
import android.graphics.Color;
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

import app.seller.center.base.business.im.R;
import app.seller.center.base.business.im.ImConstants;
import app.seller.center.base.business.im.chat.component.panel.ProductOrderPresenter;
import app.seller.center.base.business.im.chat.component.panel.PhotoPresenter;
import app.seller.center.base.business.im.chat.component.panel.AlbumPresenter;
import app.seller.center.base.business.im.chat.component.panel.VideoPresenter;
import app.seller.center.base.business.im.chat.presenter.card.image.Type3Presenter;
import app.seller.center.base.business.im.chat.presenter.card.product.Type10004Presenter;
import app.seller.center.base.business.im.chat.presenter.card.order.Type10005Presenter;
import app.seller.center.base.business.im.chat.presenter.card.voucher.Type10007Presenter;
import app.seller.center.base.business.im.chat.component.message.Type10008Presenter;
import app.seller.center.base.business.im.chat.component.message.Type10011Presenter;
import app.seller.center.base.business.im.chat.component.message.Type10003Presenter;
import app.seller.center.base.business.im.chat.component.message.Type10012Presenter;
import app.seller.center.base.business.im.titlebar.CenterTitleAction;
import app.seller.center.base.business.im.account.util.AccountUtils;
import app.seller.center.base.foundation.service.router.ParamUtils;
import app.seller.center.base.foundation.service.router.Navigator;
import app.seller.center.base.foundation.service.event.LocalEventBus;
import app.seller.center.base.foundation.common.runtime.AppRuntimeUtils;
import app.seller.center.base.foundation.common.util.StringUtils2;
import app.seller.center.base.foundation.common.util.ConfigUtils;
import app.seller.center.base.foundation.log.LogUtil;
import app.seller.center.base.foundation.config.country.CountryConfig;
import app.seller.center.base.foundation.task.TaskUtils;
import app.seller.center.base.foundation.track.SessionUtil;
import app.seller.center.base.foundation.widget.titlebar.SettingTitleBarAction;
import app.msg.kit.ui.ServerConfig;
import app.msg.kit.ui.network.NetworkManager;
import app.msg.kit.ui.network.listener.NetworkListener;
import app.msg.kit.ui.setting.ChatSettingBuilder;
import app.msg.kit.ui.chat.view.message.image.MessageViewType3;
import app.msg.kit.ui.chat.view.message.product.MessageViewType10004;
import app.msg.kit.ui.chat.view.message.order.MessageViewType10005Enabled;
import app.msg.kit.ui.chat.view.message.order.MessageViewType10005Disabled;
import app.msg.kit.ui.chat.view.message.voucher.MessageViewType10007;
import app.msg.kit.ui.chat.view.message.autoreply.MessageViewType10008;
import app.msg.kit.ui.chat.view.message.extension.MessageViewType10011;
import app.msg.kit.ui.chat.view.message.quickreply.MessageViewType10003;
import app.msg.kit.ui.chat.view.message.template.MessageViewType10012;
import com.alibaba.android.arouter.launcher.ARouter;
import app.ui.widget.titlebar.action.TitleBarAction;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.business.message.component.quickreply.QuickReplyItemDecoration;
import com.global.seller.center.business.message.component.quickreply.QuickReplyListActivity;
import com.global.seller.center.business.message.component.quickreply.QuickReplyListAdapter;
import com.global.seller.center.foundation.plugin.QAPInstance;
import com.global.seller.center.foundation.router.service.im.IQuickReplyView;
import com.global.seller.center.foundation.router.service.login.ILoginService;
import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.middleware.core.event.ILocalEventCallback;
import com.global.seller.center.middleware.core.event.LocalMessage;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopCacheResultListener;
import com.global.seller.center.middleware.ui.view.recyclerview.BaseRecyclerAdapter;
import com.zalnotra.msg.ui.fragment.MessageListFragment;
import com.zalnotra.msg.ui.quickandautoreply.QuickReplyDataManager;
import com.zalnotra.msg.ui.util.UTtracer;
import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.common.inter.service.model.pdo.ConversationDO;
import com.taobao.message.kit.util.Env;
import com.taobao.message.opensdk.component.panel.model.ExtendMenuItem;
import com.taobao.message.opensdk.component.panel.model.ExtendTool;
import com.taobao.message.opensdk.media.image.imp.SystemCamera;
import com.taobao.message.orm_common.model.ConfigModel;
import com.taobao.message.platform.MessageInitializer;
import com.taobao.message.platform.dataprovider.DefaultChatInfo;
import com.taobao.message.platform.util.SessionTagsUtil;
import com.taobao.message.profile.datasource.dataobject.Account;
import com.taobao.message.ripple.DataSourceManager;
import com.taobao.message.ripple.datasource.ConfigDatasource;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;
import com.taobao.message.uicommon.model.PageHandler;
import com.taobao.message.uicommon.model.PageInfo;
import com.taobao.qui.component.titlebar.CoTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @desc IM消息列表界面
 */
public class MessageListActivity extends MessageBaseActivity implements IQuickReplyView, EventListener, ILocalEventCallback, UTtracer, PageHandler {
    private static final String TAG = "MessageListActivity";
    /**
     * Request name sent through NetUtil in loadFollowStatus; the "result" object of the response
     * is parsed into a ChatFollowInfo.
     */
    public static final String FOLLOW_STATUS_API = "mtop.global.im.app.buyer.follow.get";
    /**
     * Component ids are passed to each presenter's constructor and used as keys in the fragment's
     * page-back dispatcher when "component_ready" arrives. Each id is registered with one
     * presenter.
     */
    public static final int COMPONENT_ID_ALBUM = 1;
    public static final int COMPONENT_ID_CAMERA = 2;
    public static final int COMPONENT_ID_PHOTO = 3;
    public static final int COMPONENT_ID_VIDEO = 5;
    /**
     * Tracking source of the chat. It comes from the URI "from" parameter, which defaults to "1",
     * or from the "fromCode" of the extra map. getOutParam reports "conversation list" when it
     * stays empty.
     */
    private String entryFrom = null;
    private MessageListFragment messageListFragment;
    /**
     * -1 marks an unresolved target type; parseIntentParams and loadFollowStatus treat -1 or an
     * empty targetId as incomplete.
     */
    private int accountType = -1;
    private String targetId;
    private String accountKey;
    /**
     * Created in onCreate, registered with NetworkManager in onStart and unregistered in onStop,
     * so it only listens while the screen is started.
     */
    private NetworkListener networkListener;
    private ConversationDO conversation;
    /**
     * Extra data handed to the fragment for outgoing messages; when built from the URI it holds
     * the single key "fromCode".
     */
    private HashMap<String, String> sendMessageExt;
    /**
     * ConversationDO fetched by loadStarTag; the settings click falls back to it when no
     * conversation came with the intent.
     */
    private ConversationDO pendingConversation;
    /**
     * Local copy of the star state. The star action toggles it, loadStarTag and syncStarStatus set
     * it, and it is sent as "1" or "0" to the legacy settings page.
     */
    private boolean starred = false;
    private TitleBarAction starAction;
    private CenterTitleAction titleBarAction;
    private DefaultChatInfo chatInfo = null;
    private String locateMessageId;
    private View footerView;
    private View headerView;
    /**
     * Created only when the fragment fires "component_ready", so it is null before then; onDestroy
     * and the follow-invite click rely on that order.
     */
    private ProductOrderPresenter productOrderPresenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list_layout);

        // 如果未登录则先登录
        if (!AppRuntimeUtils.getAccountManager().isLogin()) {
            ILoginService loginService = ARouter.getInstance().navigation(ILoginService.class);
            if (loginService != null) {
                loginService.login(null);
            }
            finish();
            return;
        }


        //如果IM未初始化，则跳转到首页
        accountKey = AccountUtils.getAccountKey();
        // If IM data for this account has not been initialised, the app goes back to the main
        // launcher page with the CLEAR_TOP and NEW_TASK flags, and this chat closes.
        if (!MessageInitializer.checkMessageDataInit(accountKey)) {
            ARouter.getInstance().build("/launcher/main").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation(this);
            finish();
            return;
        }

        // When parseIntentParams returns false it has already shown a toast and called finish(),
        // so onCreate only needs to stop here.
        if (!parseIntentParams()) {
            return;
        }

        // A ConversationDO from the intent lets the fragment open that conversation directly.
        // Otherwise the fragment is built from targetId and accountType, with the same
        // sendMessageExt and locate id.
        if (null != conversation) {
            messageListFragment = MessageListFragment.newInstance(accountKey, conversation, sendMessageExt, locateMessageId);
        } else {
            messageListFragment = MessageListFragment.newInstanceFromUrl(accountKey, targetId, accountType, 103, sendMessageExt, locateMessageId);
        }
        // The fragment reports its events, including "component_ready", back through
        // onEvent(Event), where the panel tools and message presenters are wired.
        messageListFragment.setEventListener(this);
        // If the container already holds a fragment, e.g. one the FragmentManager restored, it is
        // replaced rather than stacked under the new one. commitAllowingStateLoss lets the commit
        // proceed even after state has been saved.
        if (getSupportFragmentManager().findFragmentById(R.id.container) != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, messageListFragment).commitAllowingStateLoss();
        } else {
            getSupportFragmentManager().beginTransaction().add(R.id.container, messageListFragment).commitAllowingStateLoss();
        }

        networkListener = new NetworkListener();
        // Registering here lets onEvent(LocalMessage) receive quick-reply lists and star-sync
        // messages; onDestroy unregisters.
        LocalEventBus.getInstance().register(this);

        // Runs only after parsing has succeeded, so accountType and targetId are complete here.
        initTitleBar(accountType, targetId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // productOrderPresenter exists only after "component_ready", hence the null check.
        if (productOrderPresenter != null) {
            productOrderPresenter.destroy();
        }
        LocalEventBus.getInstance().unregister(this);
    }

    /**
     * Resolves accountType, targetId, entryFrom, locateMessageId and sendMessageExt in three
     * tiers. It returns false, after a toast and finish(), when no tier yields both a type and an
     * id. Example: a URI with targettype=1&targetid=abc sets both and skips the fallbacks. A URI
     * lacking targetid falls through to the "conversationDO" extra, and if that is absent to the
     * "accountType" and "accountId" extras.
     */
    private boolean parseIntentParams() {
        Uri uri = getIntent().getData();
        if (null != uri) {
            // A missing or unparsable "targettype" gives -1, which later counts as incomplete.
            accountType = ParamUtils.parseInt(uri.getQueryParameter("targettype"), -1);
            targetId = uri.getQueryParameter("targetid");
            entryFrom = uri.getQueryParameter("from");
            locateMessageId = uri.getQueryParameter("locateMessageId");
            if (TextUtils.isEmpty(entryFrom)) {
                entryFrom = "1";
            }
            // fromCode always carries the entry source, "1" when the URI had no "from".
            sendMessageExt = new HashMap<>(1);
            sendMessageExt.put("fromCode", entryFrom);
        }
        // Fallback tier. It also replaces sendMessageExt with the extra, which may be null; in
        // that case entryFrom keeps its earlier value.
        if (accountType == -1 || TextUtils.isEmpty(targetId)) {
            conversation = (ConversationDO) getIntent().getSerializableExtra("conversationDO");
            sendMessageExt = (HashMap<String, String>) getIntent().getSerializableExtra("sendMessageExt");
            if (null != sendMessageExt) {
                entryFrom = sendMessageExt.get("fromCode");
            }
            if (conversation == null) {
                accountType = getIntent().getIntExtra("accountType", -1);
                targetId = getIntent().getStringExtra("accountId");
                locateMessageId = getIntent().getStringExtra("locateMessageId");
            } else {
                // The conversation's target map supplies "userAccountType" and "targetId". A
                // missing or non-numeric type throws into the empty catch and leaves accountType
                // at -1, so the check below rejects it.
                Map<String, String> target = conversation.target;
                if (target != null) {
                    try {
                        accountType = Integer.parseInt(target.get("userAccountType"));
                        targetId = conversation.target.get("targetId");
                    } catch (Exception e) {

                    }
                }
            }
        }
        // Final guard after all tiers, because the fragment, the title bar and the follow lookup
        // all need both values.
        if (accountType == -1 || TextUtils.isEmpty(targetId)) {
            Toast.makeText(this, R.string.lazada_message_parameters_of_this_account_are_uncompleted, Toast.LENGTH_SHORT).show();
            this.finish();
            return false;
        }
        return true;
    }

    /**
     * Builds the title bar: a centre title that starts as the conversation title or "Chat" and is
     * refined asynchronously, an optional star toggle, a settings button and an optional order
     * chooser. chatInfo is created first because setTitleBarCenterAction and loadStarTag read it
     * through getChatInfo.
     */
    private void initTitleBar(int accountType, String targetId) {
        chatInfo = new DefaultChatInfo(accountType, targetId, 103, AccountUtils.getAccountKey());
        initBaseView();
        CoTitleBar coTitleBar = findViewById(R.id.title_bar);
        coTitleBar.setTitle("");
        titleBarAction = new CenterTitleAction();
        coTitleBar.addCenterAction(titleBarAction);

        // Only a complete target can be looked up for a nickname; otherwise the title stays
        // "Chat".
        if (accountType != -1 && !TextUtils.isEmpty(targetId)) {
            if (null != conversation && StringUtils2.isNotEmpty(conversation.title)) {
                titleBarAction.setTitle(conversation.title);
            } else {
                titleBarAction.setTitle("Chat");
            }
            setTitleBarCenterAction(accountType, targetId, titleBarAction);
        } else {
            titleBarAction.setTitle("Chat");
        }
        loadStarTag(accountType, targetId);
        //星标
        if (Boolean.parseBoolean(AppRuntimeUtils.getAppContext().getString(R.string.im_enable_tag_star))) {
            starAction = new TitleBarAction(R.drawable.im_chat_right_star_normal, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MessageListFragment fragment = getMessageListFragment(MessageListActivity.this);
                    // The session tag update is sent with null arguments. On success the icon and
                    // the starred flag flip together. Example: with starred false the icon becomes
                    // im_chat_right_star and starred becomes true; a second success reverses both.
                    fragment.updateSessionTag(new GetResultListener<Void, Void>() {
                        @Override
                        public void onSuccess(Void o, Void extra) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isStarred(MessageListActivity.this)) {
                                        getStarAction(MessageListActivity.this).setIcon(R.drawable.im_chat_right_star);
                                    } else {
                                        getStarAction(MessageListActivity.this).setIcon(R.drawable.im_chat_right_star_normal);
                                    }
                                    setStarred(MessageListActivity.this, !isStarred(MessageListActivity.this));
                                }
                            });

                        }

                        @Override
                        public void onError(String errorCode, String errorInfo, Void extra) {

                        }
                    }, null, null);

                }
            });
            loadStarTag(accountType, targetId);
            coTitleBar.addRightAction(starAction);
        }

        //联系人设置
        TitleBarAction settingAction = new SettingTitleBarAction(R.drawable.icon_chat_titlebar_setting_new);
        settingAction.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Prefers the intent's conversation, then the one loaded by loadStarTag. With
                // neither, the new settings page receives an empty parameter string.
                ConversationDO convDO = getConversation(MessageListActivity.this);
                convDO = null != convDO ? convDO : getPendingConversation(MessageListActivity.this);
                String enhancedChatSettingParam = "";
                if (null != convDO) {
                    enhancedChatSettingParam = JSON.toJSONString(ChatSettingBuilder.buildSettingParams(accountType + "", targetId, convDO));
                }
                // A config flag chooses the settings page. The new page gets the JSON built by
                // ChatSettingBuilder. The legacy page gets only the star state, which is refreshed
                // from the conversation's tags just before it opens. Both are opened with 2, which
                // onActivityResult handles by refreshing translation and quick-reply state.
                if (ConfigUtils.isEnabled(MessageListActivity.this.getString(R.string.im_enable_new_chatsettingpage_with_userinfo_tag_translation))) {
                    Navigator.openPageWithParams(MessageListActivity.this, "message/chatsetting_new", 2, "chatting_intent_to_setting_key", enhancedChatSettingParam);
                } else {
                    setStarred(MessageListActivity.this, SessionTagsUtil.curSessionTagStar(convDO));
                    Navigator.openPageWithParams(MessageListActivity.this, "me/chatsetting", 2, "starConversation", isStarred(MessageListActivity.this) ? "1" : "0");
                }
                SessionUtil.commitControlEvent(MessageListActivity.this.getString(R.string.ut_page_name_conversationdetail), MessageListActivity.this.getString(R.string.ut_ctrl_name_click_conversationdetail_more));
            }
        });
        coTitleBar.addRightAction(settingAction);

        //选择订单
        if (Boolean.parseBoolean(AppRuntimeUtils.getAppContext().getString(R.string.enable_messagelist_right_choose_order))) {
            TitleBarAction itemOrderChoose = new TitleBarAction(R.drawable.icon_chat_titlebar_chooseorder);
            itemOrderChoose.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The chooser URL carries the chat target as buyerId. Its result reaches
                    // onActivityResult and is first forwarded to the fragment.
                    Navigator.openPageForResult(MessageListActivity.this, "ae/order/choose?buyerId=" + getTargetId(MessageListActivity.this), 0);
                    SessionUtil.commitControlEvent(MessageListActivity.this.getString(R.string.ut_page_name_conversationdetail), MessageListActivity.this.getString(R.string.ut_ctrl_name_click_titlebar_order));
                }
            });
            //订单列表
            coTitleBar.addRightAction(itemOrderChoose);
        }
    }

    /**
     * Fetches the "menuitems" config for the current country on a background task and turns each
     * item into an ExtendTool for the message panel, skipping items with a version above 2. The
     * icon name loses its first character and is looked up as an "icon_font_" string resource.
     * Example: an icon "&send" looks for icon_font_send. A missing resource (id 0) or an empty
     * icon gives an empty icon text.
     */
    private void loadExtendTools() {
        TaskUtils.execute(new Runnable() {
            @Override
            public void run() {
                DataSourceManager.getInstance().get(ConfigDatasource.class, AccountUtils.getAccountKey())
                        .getConfig("menuitems", "103", "1", CountryConfig.getCountryCode(), 2, new GetResultListener<ConfigModel, Object>() {
                    @Override
                    public void onSuccess(ConfigModel configModel, Object o) {
                        String content = configModel.getContent();
                        final List<ExtendMenuItem> menuItems = JSON.parseArray(content, ExtendMenuItem.class);
                        // Empty or unparsable content leaves the panel's tools as they were. Only
                        // a non-empty list is applied, and on the UI thread, because it touches
                        // the panel.
                        if (menuItems != null && menuItems.size() > 0) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    List<ExtendTool> toolList = new ArrayList<>();
                                    for (ExtendMenuItem menuItem : menuItems) {
                                        if (menuItem.version <= 2) {
                                            int iconId = TextUtils.isEmpty(menuItem.icon) ? 0 : Env.getApplication().getResources().getIdentifier("icon_font_" + menuItem.icon.substring(1), "string", Env.getApplication().getPackageName());
                                            String icon = iconId > 0 ? Env.getApplication().getResources().getString(iconId) : "";
                                            toolList.add(new ExtendTool(menuItem.title, icon, false, 1, menuItem.action, menuItem.actionUrl));
                                        }
                                    }
                                    getMessageListFragment(MessageListActivity.this).getMessagePanelPresenter().setExtendTools(toolList);
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(String s, String s1, Object o) {

                    }
                });
            }
        }, "loadExtendTool");
    }


    /**
     * Loads whether the buyer follows the shop and shows or hides the invite banner to match. It
     * is skipped when the target is incomplete or when the quick-reply config flag is disabled. It
     * runs from "component_ready", after productOrderPresenter exists, because the banner's button
     * sends a card through that presenter.
     */
    private void loadFollowStatus() {
        if (accountType == -1 || TextUtils.isEmpty(targetId)) {
            return;
        }
        if (ConfigUtils.isDisabled(AppRuntimeUtils.getAppContext().getString(R.string.im_enable_quick_reply))) {
            LogUtil.i("not enable quick reply");
            return;
        }

        HashMap<String, String> data = new HashMap<>(1);
        data.put("targetUserId", targetId);
        // Cached data is routed through onResponseSuccess too, so the banner may be bound twice,
        // first from cache and then from the network. bindFollowInvite resets visibility and the
        // click listener each time, so the later result wins.
        NetUtil.request(FOLLOW_STATUS_API, data, true, new AbsMtopCacheResultListener() {
            @Override
            public void onResponseError(String retCode, String retMsg, JSONObject dataObject) {
                LogUtil.e(TAG, "follow.status.get err: " + retCode + ", msg:" + retMsg);
            }

            @Override
            public void onResponseSuccess(String requestType, String dataStr, JSONObject dataObject) {
                ChatFollowInfo info = parseFollowInfo(MessageListActivity.this, dataObject);
                showFollowInvite(MessageListActivity.this, getTargetId(MessageListActivity.this), info);
            }

            @Override
            public void onCache(JSONObject data) {
                onResponseSuccess("cache", "cache result", data);
            }
        });

    }

    /**
     * A null info (no result or no shopId) leaves the banner untouched, and a buyer who already
     * follows gets it hidden. Otherwise the banner is shown with a button that logs a click with
     * the store and seller ids, sends a follow card built from info, and hides the banner.
     */
    private void bindFollowInvite(final String targetId, final ChatFollowInfo info) {
        if (info == null) {
            return;
        }
        if (info.isFollowing) {
            findViewById(R.id.chat_invite_follow_container).setVisibility(View.GONE);
            return;
        }
        findViewById(R.id.chat_invite_follow_container).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_invite_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getOutParam builds a new map on each call, so the keys added here stay local to
                // this click.
                Map<String, String> params = getOutParam();
                if (params == null) {
                    params = new HashMap<>();
                }
                params.put("store_id", info.shopId);
                String realSellerId = LoginModule.getInstance().getRealSellerId();
                params.put("sellerid", realSellerId);
                params.put("spm", "instantmessaging.follow_invite.followshop_click");
                commitClickEvent(getUTPageName(), "instantmessaging.follow_invite.followshop_click", params);

                // The card goes to the same targetId the banner was bound for, with the fields of
                // info as its JSON body.
                getProductOrderPresenter(MessageListActivity.this).sendFollowCard(targetId, info.toJsonObject());
                findViewById(R.id.chat_invite_follow_container).setVisibility(View.GONE);
            }
        });
    }

    public static ChatFollowInfo parseFollowInfo(MessageListActivity activity, JSONObject data) {
        return activity.parseFollowResult(data);
    }

    /**
     * Reads the "result" object. A missing result or an empty shopId yields null, because the
     * follow card needs the shop id. The optX calls return "" for absent strings and false for an
     * absent isFollow.
     */
    private ChatFollowInfo parseFollowResult(JSONObject object) {
        if (object == null) {
            return null;
        }
        JSONObject result = object.optJSONObject("result");
        if (result == null) {
            return null;
        }
        ChatFollowInfo info = new ChatFollowInfo();
        info.title = result.optString("title");
        info.isFollowing = result.optBoolean("isFollow");
        info.shopId = result.optString("shopId");
        if (TextUtils.isEmpty(info.shopId)) {
            LogUtil.e(TAG, "shopId is empty!");
            return null;
        }
        info.desc = result.optString("desc");
        info.iconUrl = result.optString("iconUrl");
        info.mallIconUrl = result.optString("mallIconUrl");
        return info;
    }


    /**
     * Builds the floating quick-reply strip. Entries equal to the "me" string are removed, at most
     * 3 are kept, and a "more replies" entry is appended last. Example: 5 replies with none
     * removed give the first 3 plus "more", 4 cells in all. Tapping index 3 opens
     * QuickReplyListActivity with request 11 and tracks 0; tapping index 1 fills the input with
     * the second reply and tracks 2. Returns null for a null or empty list.
     */
    private View createQuickReplyView(List<String> list) {
        if (list == null || list.size() == 0) {
            return null;
        }
        View root = LayoutInflater.from(this).inflate(R.layout.layout_quick_reply_container, null, false);
        RecyclerView quickReplyRecyclerView = root.findViewById(R.id.recycler_view);
        // Removal runs before the size check, so the 3-item cap applies to what is left.
        removeMeReplies(list);
        quickReplyRecyclerView.setBackgroundColor(Color.WHITE);
        quickReplyRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        if (list.size() > 3) {
            // 列表最多显示3条
            list = list.subList(0, 3);
        }
        list.add(getString(R.string.lazada_message_morereplies));
        final QuickReplyListAdapter adapter = new QuickReplyListAdapter(MessageListActivity.this,
                R.layout.panel_item_quick_reply, list);
        int padding = getResources().getDimensionPixelOffset(R.dimen.quick_reyple_padding);
        quickReplyRecyclerView.addItemDecoration(new QuickReplyItemDecoration(padding));
        quickReplyRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup recyclerView, View view, Object key, int index) {
                // The last cell is always the "more" entry appended above.
                if (index == adapter.getItemCount() - 1) {
                    Intent intent = new Intent(MessageListActivity.this, QuickReplyListActivity.class);
                    startActivityForResult(intent, 11);
                    trackReplyClick(MessageListActivity.this, 0);
                } else {
                    fillInputText(MessageListActivity.this, (String) adapter.getData().get(index));
                    trackReplyClick(MessageListActivity.this, index + 1);
                }
            }
        });
        return root;
    }

    public static void trackReplyClick(MessageListActivity activity, int i) {
        activity.trackQuickReply(i);
    }

    public static void fillInputText(MessageListActivity activity, String text) {
        activity.setInputText2(text);
    }

    private void trackQuickReply(int index) {
        // The page name is the prefix plus the index: 0 for "more", 1-based positions for strip
        // replies, or the index returned by the full list.
        SessionUtil.commitClickEvent(ImConstants.QUICK_REPLY_PAGE_PREFIX + index, ImConstants.QUICK_REPLY_CTRL_NAME, getOutParam());
    }

    /**
     * Walks backwards so that removing an entry does not shift the indexes still to be checked.
     */
    private void removeMeReplies(List<String> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        for (int i = list.size() - 1; i >= 0; i--) {
            if (StringUtils2.isEqual(list.get(i), getString(R.string.lazada_me_message))) {
                list.remove(i);
            }
        }
    }

    /**
     * Empty text is ignored. Otherwise the text goes into the panel's input and the soft keyboard
     * is shown.
     */
    private void setInputText2(String text) {
        if (StringUtils2.isEmpty(text)) {
            return;
        }
        messageListFragment.getMessagePanel().setInputText(text);
        messageListFragment.getMessagePanel().getInputPanel().showSoftInputFromWindow(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page appear event uses the page name, while onPause reports the disappear with the
        // SPM value.
        SessionUtil.pageAppear(this, getUTPageName());
    }

    @Override
    public void onPause() {
        super.onPause();
        SessionUtil.pageDisAppear(this, getSpmABValue(), null);
    }

    /**
     * Static accessors let the anonymous callbacks read and write this activity's fields. They
     * only read or write the field and do no thread hand-off; callbacks that touch views wrap
     * their calls in runOnUiThread themselves.
     */
    public static boolean isStarred(MessageListActivity activity) {
        return activity.starred;
    }

    public static boolean setStarred(MessageListActivity activity, boolean starred) {
        activity.starred = starred;
        return starred;
    }

    public static TitleBarAction getStarAction(MessageListActivity activity) {
        return activity.starAction;
    }

    public static void showFollowInvite(MessageListActivity activity, String targetId, ChatFollowInfo info) {
        activity.bindFollowInvite(targetId, info);
    }

    public static void showStarTag(MessageListActivity activity, int accountType, String targetId) {
        activity.loadStarTag(accountType, targetId);
    }

    public static DefaultChatInfo getChatInfo(MessageListActivity activity) {
        return activity.chatInfo;
    }

    public static ProductOrderPresenter getProductOrderPresenter(MessageListActivity activity) {
        return activity.productOrderPresenter;
    }

    public static MessageListFragment getMessageListFragment(MessageListActivity activity) {
        return activity.messageListFragment;
    }

    public static ConversationDO getConversation(MessageListActivity activity) {
        return activity.conversation;
    }

    public static ConversationDO getPendingConversation(MessageListActivity activity) {
        return activity.pendingConversation;
    }

    public static ConversationDO setPendingConversation(MessageListActivity activity, ConversationDO cdo) {
        return activity.pendingConversation = cdo;
    }

    public static String getTargetId(MessageListActivity activity) {
        return activity.targetId;
    }

    public static CenterTitleAction getTitleBarAction(MessageListActivity activity) {
        return activity.titleBarAction;
    }


    /**
     * Follow-status data parsed from the response. It is non-static with a private constructor, so
     * only parseFollowResult in this activity creates it. toJsonObject copies the text fields into
     * a fastjson object used as the follow card body; isFollowing is not included.
     */
    public class ChatFollowInfo {
        public String title;
        public String shopId;
        public String iconUrl;
        public String desc;
        public boolean isFollowing;
        public String mallIconUrl;

        private ChatFollowInfo() {
        }

        public com.alibaba.fastjson.JSONObject toJsonObject() {
            com.alibaba.fastjson.JSONObject obj = new com.alibaba.fastjson.JSONObject();
            obj.put("title", title);
            obj.put("shopId", shopId);
            obj.put("desc", desc);
            obj.put("iconUrl", iconUrl);
            obj.put("mallIconUrl", mallIconUrl);
            obj.put("desc", desc);
            return obj;
        }
    }

    /**
     * Looks up the account on a background task and sets the title to its "nickName". An empty
     * nickname is thrown as an exception so that the same catch sets "Chat" as for parse errors.
     * The star tag is reloaded afterwards either way: in finally on success, directly on error.
     */
    private void setTitleBarCenterAction(final int accountType, final String targetId, final CenterTitleAction centerAction) {
        TaskUtils.execute(new Runnable() {
            @Override
            public void run() {
                getChatInfo(MessageListActivity.this).getAccountInfo(new GetResultListener<Account, Void>() {
                    @Override
                    public void onError(String errorCode, String errorInfo, Void aVoid) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                centerAction.setTitle("Chat");
                                showStarTag(MessageListActivity.this, accountType,
                                        targetId);
                            }
                        });
                    }

                    @Override
                    public void onSuccess(final Account account, Void aVoid) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    com.alibaba.fastjson.JSONObject jso = JSON.parseObject(account.getData());
                                    String nick = jso.getString("nickName");
                                    if (!TextUtils.isEmpty(nick)) {
                                        centerAction.setTitle(nick);
                                        String tags = jso.getString("tags");
                                        //根据tag设置是否显示认证图标
                                        if (!TextUtils.isEmpty(tags)) {
                                            // Scans the tags in order. The first "official" tag
                                            // shows the badge and stops the loop; each other tag
                                            // hides it. Example: ["vip","official"] hides the
                                            // badge at "vip" and shows it at "official". An empty
                                            // tags string leaves the badge as it was.
                                            JSONArray jsa = new JSONArray(tags);
                                            for (int i = 0; i < jsa.length(); i++) {
                                                String tag = jsa.getString(i);
                                                if (!TextUtils.isEmpty(tag) && "official".equals(tag)) {
                                                    centerAction.setTagVisibility(View.VISIBLE);
                                                    break;
                                                }
                                                centerAction.setTagVisibility(View.GONE);
                                            }
                                        }
                                    } else {
                                        throw new IllegalStateException();
                                    }
                                } catch (Exception e) {
                                    centerAction.setTitle("Chat");
                                } finally {
                                    showStarTag(MessageListActivity.this, accountType, targetId);
                                }
                            }
                        });

                    }
                });
            }
        }, "setTitleBarCenterAction");
    }

    /**
     * 设置消息列表右上角星标
     */
    private void loadStarTag(int accountType, String targetId) {
        // Fetches the ConversationDO in the background and keeps a non-null result as
        // pendingConversation for the settings button. The star indicator shows only when the
        // conversation carries a star tag and im_enable_tag_star is true; otherwise starred
        // becomes false and the indicator is hidden. On error only the flag is cleared, not the
        // indicator.
        TaskUtils.execute(new Runnable() {
            @Override
            public void run() {
                getChatInfo(MessageListActivity.this).getConversationDO(new GetResultListener<ConversationDO, Void>() {
                    @Override
                    public void onError(String errorCode, String errorInfo, Void aVoid) {
                        setStarred(MessageListActivity.this, false);
                    }

                    @Override
                    public void onSuccess(final ConversationDO conversationDO, Void aVoid) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                boolean enableTagStar = Boolean.parseBoolean(AppRuntimeUtils.getAppContext().getString(R.string.im_enable_tag_star));
                                if (null != conversationDO) {
                                    setPendingConversation(MessageListActivity.this, conversationDO);
                                }
                                if (SessionTagsUtil.curSessionTagStar(conversationDO) && enableTagStar) {
                                    setStarred(MessageListActivity.this, true);
                                    getTitleBarAction(MessageListActivity.this).setStarVisibility(View.VISIBLE);
                                } else {
                                    setStarred(MessageListActivity.this, false);
                                    getTitleBarAction(MessageListActivity.this).setStarVisibility(View.GONE);
                                }
                            }
                        });
                    }
                });
            }
        }, "setTitleBarRighTag");
    }

    @Override
    public void onStart() {
        super.onStart();

        //注册网络变化监听
        NetworkManager.getInstance().register(networkListener);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Matches the register call in onStart.
        NetworkManager.getInstance().unregister(networkListener);
    }

    @Override
    public void commitClickEvent(String pageName, String ctrlName, Map<String, String> args) {
        SessionUtil.commitClickEvent(pageName, ctrlName, args);
    }

    /**
     * 返回关联关系中的跟踪信息
     */
    @Override
    public Map<String, String> getOutParam() {
        // Tracking params: the seller's user id and seller id, the chat target as b_uid, and the
        // entry source.
        Map<String, String> map = new HashMap<>();
        map.put("s_uid", AppRuntimeUtils.getAccountManager().getUserId());
        map.put("s_id", AppRuntimeUtils.getAccountManager().getSellerId());
        map.put("b_uid", targetId);
        map.put("entry_id", TextUtils.isEmpty(entryFrom) ? "conversation list" : entryFrom);
        return map;
    }

    @Override
    public String getSpmABValue() {
        // Built as "A.B" from the SPM_A constant and the conversation-detail B string resource.
        return ImConstants.SPM_A + "." + getString(R.string.ut_spm_b_conversationdetail);
    }

    /**
     * 埋点页面名称
     */
    @Override
    public String getUTPageName() {
        return getString(R.string.ut_page_name_conversationdetail);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The fragment sees every result first. Request 11 is the full quick-reply list opened
        // from the strip, and 2 is the chat settings page.
        if (messageListFragment != null) {
            messageListFragment.onActivityResult(requestCode, resultCode, intent);
        }
        if (requestCode == 11) {
            if (intent == null) {
                return;
            }
            // An absent index is tracked as -1. An absent or empty message leaves the input
            // unchanged.
            int index = intent.getIntExtra("k_quick_reply_index", -1);
            String message = intent.getStringExtra("k_quick_reply_result");
            setInputText2(message);
            trackQuickReply(index);
        } else if (requestCode == 2) {
            // After settings closes, translation and seller quick replies may have changed, so
            // both are refreshed and the replies are fetched again.
            messageListFragment.updateTranslationState();
            messageListFragment.setupSellerQuickReply();
            QuickReplyDataManager.getInstance().fetchReplies(null, false);
        }
    }

    @Override
    public boolean onEvent(Event<?> event) {
        // Fired once the fragment's panel and message flow exist. All wiring below depends on
        // getMessagePanel, getMessagePanelPresenter and getMessageFlowWidget being ready.
        if ("component_ready".equals(event.name)) {
            messageListFragment.setUTtracer(this);
            messageListFragment.getMessagePanel().enableKeyBoardResize(this, findViewById(R.id.container));
            // 相册
            AlbumPresenter albumComp = new AlbumPresenter(this, COMPONENT_ID_ALBUM, messageListFragment);
            messageListFragment.getPageBackDispatcher().add(COMPONENT_ID_ALBUM, albumComp);

            // 相机
            SystemCamera cameraComp = new SystemCamera(MessageListActivity.this, COMPONENT_ID_CAMERA);
            messageListFragment.getPageBackDispatcher().add(COMPONENT_ID_CAMERA, cameraComp);

            // 图片
            PhotoPresenter photoComp = new PhotoPresenter(this, cameraComp, COMPONENT_ID_PHOTO, messageListFragment);
            messageListFragment.getPageBackDispatcher().add(COMPONENT_ID_PHOTO, photoComp);

            //小视频
            VideoPresenter videoComp = new VideoPresenter(this, messageListFragment, COMPONENT_ID_VIDEO);
            messageListFragment.getPageBackDispatcher().add(COMPONENT_ID_VIDEO, videoComp);

            messageListFragment.getMessagePanelPresenter().registerToolHandler("album", albumComp);
            messageListFragment.getMessagePanelPresenter().registerToolHandler("photo", photoComp);
            messageListFragment.getMessagePanelPresenter().registerToolHandler("video", videoComp);

            // product
            productOrderPresenter = new ProductOrderPresenter(this, messageListFragment, targetId);
            messageListFragment.getMessagePanelPresenter().registerToolHandler("products", productOrderPresenter);

            messageListFragment.getMessagePanelPresenter().registerToolHandler("orders", productOrderPresenter);

            messageListFragment.getMessagePanelPresenter().registerToolHandler("vouchers", productOrderPresenter);

            // image
            MessageViewType3 imageType = (MessageViewType3) messageListFragment.getMessageFlowWidget().getMessageView(String.valueOf(3));
            Type3Presenter imagePresenter = new Type3Presenter(this);
            imageType.addListener(imagePresenter);
            messageListFragment.getMessageFlowPresenter().addMessagePresenter(imagePresenter);
            // product
            MessageViewType10004 productType = (MessageViewType10004) messageListFragment.getMessageFlowWidget().getMessageView(String.valueOf(10004));
            Type10004Presenter productPresenter = new Type10004Presenter(this);
            productType.addListener(productPresenter);
            messageListFragment.getMessageFlowPresenter().addMessagePresenter(productPresenter);
            // order
            if (ServerConfig.getInstance().isEnabled()) {
                MessageViewType10005Enabled orderPluginitem = (MessageViewType10005Enabled) messageListFragment.getMessageFlowWidget().getMessageView(String.valueOf(10005));
                Type10005Presenter orderPresenter = new Type10005Presenter(this);
                orderPluginitem.addListener(orderPresenter);
                messageListFragment.getMessageFlowPresenter().addMessagePresenter(orderPresenter);
            } else {
                MessageViewType10005Disabled orderPluginitem = (MessageViewType10005Disabled) messageListFragment.getMessageFlowWidget().getMessageView(String.valueOf(10005));
                Type10005Presenter orderPresenter = new Type10005Presenter(this);
                orderPluginitem.addListener(orderPresenter);
                messageListFragment.getMessageFlowPresenter().addMessagePresenter(orderPresenter);
            }
            //voucher
            MessageViewType10007 voucherType = (MessageViewType10007) messageListFragment.getMessageFlowWidget().getMessageView(String.valueOf(10007));
            Type10007Presenter voucherPresenter = new Type10007Presenter(this);
            voucherType.addListener(voucherPresenter);
            messageListFragment.getMessageFlowPresenter().addMessagePresenter(voucherPresenter);
            // 自动回复
            MessageViewType10008 autoReplyType = (MessageViewType10008) messageListFragment.getMessageFlowWidget().getMessageView(String.valueOf(10008));
            Type10008Presenter autoReplyPresenter = new Type10008Presenter(this);
            autoReplyType.addListener(autoReplyPresenter);
            messageListFragment.getMessageFlowPresenter().addMessagePresenter(autoReplyPresenter);

            // etx
            MessageViewType10011 etxType = (MessageViewType10011) messageListFragment.getMessageFlowWidget().getMessageView(String.valueOf(10011));
            Type10011Presenter etxPresenter = new Type10011Presenter(this);
            etxType.addListener(etxPresenter);
            messageListFragment.getMessageFlowPresenter().addMessagePresenter(etxPresenter);

            //快捷回复
            MessageViewType10003 qrType = (MessageViewType10003) messageListFragment.getMessageFlowWidget().getMessageView(String.valueOf(10003));
            Type10003Presenter qrPresenter = new Type10003Presenter(this);
            qrType.addListener(qrPresenter);
            messageListFragment.getMessageFlowPresenter().addMessagePresenter(qrPresenter);

            MessageViewType10012 abView = (MessageViewType10012) messageListFragment.getMessageFlowWidget().getMessageView(String.valueOf(10012));
            Type10012Presenter abViewPresenter = new Type10012Presenter(MessageListActivity.this);
            abView.addListener(abViewPresenter);
            messageListFragment.getMessageFlowPresenter().addMessagePresenter(abViewPresenter);

            // Server-driven menu items load only when the config flag is on. The follow status is
            // always attempted and applies its own checks.
            if (ConfigUtils.isEnabled(getString(R.string.im_enable_load_inputpannel_from_server))) {
                loadExtendTools();
            }

            loadFollowStatus();
        } else if (TextUtils.equals(event.name, "event_long_click_copy")) {
            // 复制
            SessionUtil.commitControlEvent(getString(R.string.ut_page_name_conversationdetail), getString(R.string.ut_ctrl_name_click_conversationdetail_copy));
        }
        return false;
    }

    @Override
    public void open(PageInfo pageInfo, String originUrl) {
        // Only the page URI is passed on; originUrl is not used.
        QAPInstance.getInstance().openPage(this, pageInfo.uri.toString());
    }

    @Override
    public void close(String s) {

    }

    @Override
    public String getEventType() {
        return "chat_activity";
    }

    @Override
    public void showQuickReplyList(List<String> list) {
        // An empty list yields no view, and nothing is added when the panel is absent.
        View quickReplyView = createQuickReplyView(list);
        if (quickReplyView != null) {
            if (messageListFragment.getMessagePanel() != null) {
                messageListFragment.getMessagePanel().addFloatHeadView(quickReplyView);
            }
        }
    }

    @Override
    public void onEvent(LocalMessage localMessage) {
        if (localMessage != null) {
            // Message types other than 6 and 15 are ignored.
            switch (localMessage.getType()) {
                // 显示快捷回复列表
                case 6:
                    showQuickReplyList(localMessage.getListValue());
                    break;
                // 同步星标状态
                case 15:
                    syncStarStatus(localMessage.getStringValue());
                    break;
            }
        }
    }

    /**
     * "1" means starred; any other value, null included, means not starred. The session tag is
     * updated first. On error a type-16 LocalMessage carrying the retry text is posted. On success
     * the indicator follows the flag and im_enable_tag_star, while starred is set to the flag
     * regardless of the config.
     */
    private void syncStarStatus(String isTagFav) {
        final boolean starredFlag = TextUtils.equals(isTagFav, "1");
        final boolean enableTagStar = Boolean.parseBoolean(AppRuntimeUtils.getAppContext().getString(R.string.im_enable_tag_star));
        MessageListFragment fragment = getMessageListFragment(MessageListActivity.this);
        fragment.updateSessionTag(new GetResultListener<Void, Void>() {
            @Override
            public void onError(String s, String s1, Void o) {
                LocalMessage localMessage = new LocalMessage(16);
                localMessage.setStringValue(getResources().getString(R.string.lazada_im_translation_try_again));
                LocalEventBus.getInstance().post(localMessage);
            }

            @Override
            public void onSuccess(Void o, Void extra) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (starredFlag && enableTagStar) {
                            getTitleBarAction(MessageListActivity.this).setStarVisibility(View.VISIBLE);
                        } else {
                            getTitleBarAction(MessageListActivity.this).setStarVisibility(View.GONE);
                        }
                        setStarred(MessageListActivity.this, starredFlag);
                    }
                });
            }
        }, null, null);
    }
}
