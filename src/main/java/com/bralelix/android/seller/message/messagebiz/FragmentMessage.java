/*
 * Hosts the seller message tab: it shows either a conversation list or a notice fragment depending
 * on IM permission, and adds an AI panel and a search/filter header once the list reports it is
 * ready. List events open chats, menus and dialogs. Connectivity broadcasts are debounced through
 * MessageHandler before the network tip is refreshed, and shop switches from the user callback
 * rebuild the content. The aiUiEnabled flag, read once at construction, picks between the AI head
 * panel and the legacy notice panel throughout. onCreate builds the view model, onCreateView
 * stores the inflater and registers receivers before any header code runs, and onViewCreated wires
 * the AI dialogs.
 */
package com.bralelix.android.seller.message.messagebiz;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.aliexpress.uikit.utils.DimensionUtils;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bralelix.android.seller.message.data.model.resp.AiCloseReason;
import com.bralelix.android.seller.message.data.model.resp.SaveAiStatusResp;
import com.bralelix.android.seller.message.im.uicommon.model.Event;
import com.bralelix.android.seller.message.messagebiz.activity.MessageListActivity;
import com.bralelix.android.seller.message.messagebiz.activity.SearchMainActivity;
import com.bralelix.android.seller.message.messagebiz.app.ImPermissionHelper;
import com.bralelix.android.seller.message.messagebiz.views.aihead.AiHeadPanel;
import com.bralelix.android.seller.message.msg.ConversationListFragment;
import com.bralelix.android.seller.message.msg.bases.CommonIntentData;
import com.bralelix.android.seller.message.msg.bases.IMBaseFragment;
import com.bralelix.android.seller.message.msg.chatsetting.bean.ProfileInfo;
import com.bralelix.android.seller.message.viewmodel.FragmentMessageViewModel;
import com.bralelix.seller.android.notice.service.INoticeService;
import com.bralelix.seller.user.service.IUserService;
import com.bralelix.seller.user.service.callbacks.UserCallbackManager;
import com.bralelix.seller.user.service.pojo.LoginInfo;
import com.bralelix.seller.user.service.pojo.ShopItem;
import com.bralelix.seller.user.service.utils.LogoutType;
import com.bralelix.seller.user.service.widget.UserSelectedShopView;
import com.bralelix.service.utils.AndroidUtil;
import com.global.seller.center.middleware.log.AppLog;
import com.global.seller.center.middleware.log.LZDLogBase;
import com.taobao.message.common.inter.service.model.pdo.ColorTagInfo;
import com.taobao.message.common.inter.service.model.pdo.ConversationDO;
import com.global.seller.center.middleware.net.NetworkUtils;
import com.taobao.message.platform.util.SessionTagsUtil;
import com.taobao.qui.component.CoProgressDialog;

import seller.user.callback.AccountActions;
import seller.user.callback.AccountActionsHelper;
import seller.user.callback.CompletionCallback;
import com.bralelix.android.seller.message.service.aicustomer.AiCustomer;
import broadcast.BroadcastHelper;
import app.chat.ChatIntentBuilder;
import app.message.chatsetting.ChatSettingDefaults;
import app.message.chatsetting.ColorTagDialog;
import appconfig.AppConfigSource;
import app.event.consume.TaggedConsumable;
import app.event.consume.WeakStateObserver;
import app.event.consume.WeakToastObserver;
import app.message.ConversationCopier;
import app.dialog5.DialogHelper;
import seller.agreement.ui.AiAgreementDialog;
import seller.agreement.ui.AiFeedbackDialog;
import seller.agreement.ui.AiTimeSlotPicker;
import seller.agreement.ui.ConfirmDialog;
import env.BaseProvider;
import env.RuntimeManager;
import androidx.core.graphics.ColorUtils;
import app.message.event.MessageClickListener;
import app.notice.NoticePresenter;
import app.notice.PanelScroller;
import app.ui.PageUrlHost;
import app.utils.ActivityUtils2;
import app.utils.LogUtils;
import app.sellermessage.ChoiceDialog;
import app.sellermessage.ColorTagPopup;
import app.sellermessage.UnreadRefresher;
import app.res.ColorRes2;
import app.res.DimenRes2;
import app.res.DrawableResources;
import app.res.ResourceIds;
import app.res.ResourceIdsPrimary;
import app.res.ResourceIdsSecondary;
import launch.BaseService;
import app.account.UserSession;
import app.storage.KvStoreManager;
import chat.settings.ImTrackerKt;
import app.monitor4.TrackablePage;
import seller.unread.UnreadManager;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class FragmentMessage extends IMBaseFragment implements MessageClickListener {
    /**
     * Static hook checked at the start of most methods here. When InstrumentAPI.support accepts it
     * for the method's id, the call and its arguments go to surgeon$dispatch and the method's own
     * body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Saved in onCreateView before initViews runs. addAiHeadPanel, initLegacyAiPanel and
     * addSearchHeader read it without a null check, so they rely on onCreateView having run first.
     */
    public LayoutInflater layoutInflater;
    /**
     * Created once by registerReceivers and registered with both the activity and the local
     * BroadcastHelper. Only onDestroy unregisters it, so it outlives view recreation and is not
     * registered a second time.
     */
    public BroadcastReceiver connectivityReceiver;
    public LinearLayout networkTipLayout;
    public TextView networkTipText;
    public CoProgressDialog progressDialog;
    /**
     * Fixed for the fragment's lifetime. It chooses the AI head panel over the legacy panel and is
     * also passed to the conversation list and notice fragment factories.
     */
    public final boolean aiUiEnabled;
    /**
     * Built lazily on the first showFilterPopup call and reused afterwards. Its listeners are
     * replaced on every show, so they always reflect the current selectedFilter.
     */
    public ColorTagPopup filterPopup;
    /**
     * Tag code of the active colour-tag filter. Null means no tag filter. Choosing the same tag
     * twice clears it through onNoSelected.
     */
    public String selectedFilter;
    /**
     * Assigned only by initLegacyAiPanel, which runs only when aiUiEnabled is false. Every other
     * use null-checks it, so on the AI UI it stays null and is skipped.
     */
    @Deprecated
    @Nullable
    public NoticePresenter aiPanelPresenter;
    /**
     * The child last shown by switchContentFragment. When a different target takes over it is
     * removed from the child manager, and getPageTitle reads it to report the title.
     */
    public Fragment currentFragment;
    /**
     * Built only when the seller lacks IM permission. A shop switch sets it to null so that the
     * next switchContentFragment builds a new one for the new shop.
     */
    public Fragment noticeFragment;
    /**
     * Scoped to this fragment in onCreate. The AI dialogs are given this same instance, and the
     * observers in onCreate and onViewCreated turn its results into dialogs.
     */
    public FragmentMessageViewModel viewModel;
    /**
     * Listener for account events, registered by registerReceivers and removed in onDestroyView.
     * Keeping it null after removal lets the next registerReceivers call register a fresh one.
     */
    public AccountActions shopCallback;

    /**
     * Built once on the first switch made with IM permission, then kept across switches. Most
     * header, panel and filter code returns early while it is null.
     */
    public ConversationListFragment conversationListFragment;
    /**
     * Shop picker inserted at the top of the root view. switchContentFragment shows it only when
     * the conversation list is the target.
     */
    public UserSelectedShopView shopView;
    // 消息处理
    public final Handler handler = new MessageHandler(this);

    /**
     * Holds the fragment weakly, so queued messages do not keep a destroyed fragment alive.
     * Messages that arrive after the fragment is collected or detached are logged and dropped.
     */
    public static class MessageHandler extends Handler {
        private static transient ISurgeon $surgeonFlag;
        public final WeakReference<FragmentMessage> fragmentRef;

        public MessageHandler(FragmentMessage fragmentMessage) {
            super();
            fragmentRef = new WeakReference<>(fragmentMessage);
        }

        /**
         * Resolves the fragment first, then requires it to be attached before touching views. A
         * delayed connectivity message can therefore fire harmlessly after the screen is gone.
         */
        @Override
        public void handleMessage(Message msg) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "-444867632")) {
                surgeon.surgeon$dispatch("-444867632", new Object[]{this, msg});
                return;
            }
            super.handleMessage(msg);
            FragmentMessage fragmentMessage = fragmentRef.get();
            if (fragmentMessage == null) {
                AppLog.logDebug("FragmentMessage", "fragment not alive");
                return;
            }
            if (fragmentMessage.getActivity() == null) {
                AppLog.logDebug("FragmentMessage", "fragment not attached");
                return;
            }
            // what 1 carries the connectivity Intent posted by the receiver. what 2 opens the
            // filter popup. Any other value is ignored.
            switch (msg.what) {
                case 1:
                    fragmentMessage.handleConnectivityIntent((Intent) msg.obj);
                    break;
                case 2:
                    fragmentMessage.showFilterPopup();
                    break;
            }
        }
    }

    /**
     * Reads the useAiUI config once. Without a BaseProvider the flag stays false.
     */
    public FragmentMessage() {
        super();
        final AppConfigSource baseProvider = RuntimeManager.getProvider(BaseProvider.class);
        // Objects.equals against Boolean.TRUE only matches a Boolean true. A string value or a
        // missing key leaves aiUiEnabled false.
        aiUiEnabled = baseProvider != null && Objects.equals(baseProvider.getAppConfig().getValue("useAiUI"), Boolean.TRUE);
    }

    /**
     * Routes list events by name or key. The body returns false on every path, including null
     * events and events that arrive while the fragment is not added.
     */
    @Override
    public boolean onEvent2(final Event<?> event) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "269601687")) {
            return (Boolean) surgeon.surgeon$dispatch("269601687", new Object[]{this, event});
        }
        if (event == null) {
            return false;
        }
        AppLog.logDebug("unread-", "onEvent: " + event.name);
        // Events can arrive before attachment or after detachment. Starting activities or reading
        // layoutInflater then would fail, so those events are skipped.
        if (!isAdded()) {
            return false;
        }
        // The list signals that its views exist. Only now can the panels and the search header be
        // attached. In the legacy branch the AI panel is added as a header before the search
        // header.
        if ("component_ready".equals(event.name)) {
            if (aiUiEnabled) {
                resetConversationDecorator();
                addAiHeadPanel();
            } else {
                initLegacyAiPanel();
            }
            addSearchHeader();
        } else if (1 == event.key) {
            AppLog.logInfoWithModule(LZDLogBase.Module.IM, "FragmentMessage", "Open Conversation");
            Intent intent = new Intent(getActivity(), MessageListActivity.class);

            intent.putExtra("conversationDO", ConversationCopier.copyConversation((ConversationDO) event.object));
            HashMap<String, String> attachmentsMap = new HashMap<>();
            attachmentsMap.put("fromCode", "1");
            intent.putExtra("sendMessageExt", attachmentsMap);

            // Started for a result with request code 100. Any result handling lives outside this
            // class's shown methods.
            startActivityForResult(intent, 100);
        } else if ("get_data_finish".equals(event.name)) {
            dismissProgressDialog();
        } else if (2 == event.key) {
            showConversationMenu(ConversationCopier.copyConversation((ConversationDO) event.object));
        }
        return false;
    }

    /**
     * Runs on the handler after the debounce. Only the system connectivity action refreshes the
     * tip; other actions that reach the receiver are ignored.
     */
    public void handleConnectivityIntent(Intent intent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2123841172")) {
            surgeon.surgeon$dispatch("2123841172", new Object[]{this, intent});
            return;
        }
        if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
            updateNetworkTip();
        }
    }

    /**
     * Safe to call when no dialog exists or the dialog is already hidden. It is called from both
     * the data-finished event and onDestroy.
     */
    public void dismissProgressDialog() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "951339352")) {
            surgeon.surgeon$dispatch("951339352", new Object[]{this});
            return;
        }
        Dialog dialog = progressDialog;
        if (dialog != null && dialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 更新页面内容
     */
    public final void switchContentFragment() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2016782424")) {
            surgeon.surgeon$dispatch("2016782424", new Object[]{this});
            return;
        }
        // Example: the tab opens without permission, so the notice fragment is added. Later, with
        // permission, the list is created, the notice fragment is removed because it differs from
        // the target, and the list is added.
        Fragment target;

        // 如果没有IM权限，则展示通知中心
        if (!ImPermissionHelper.hasImPermission()) {
            if (shopView != null) {
                shopView.setShowing(false);
            }
            if (noticeFragment == null) {
                initNoticeFragment();
            }
            target = noticeFragment;
        } else {
            if (shopView != null) {
                shopView.setShowing(true);
            }
            if (conversationListFragment == null) {
                initConversationListFragment();
            }
            target = conversationListFragment;
        }

        // The target is null only if the notice service could not supply a fragment. In that case
        // the current child stays as it is.
        if (target == null) {
            return;
        }

        // The old child is removed, not hidden. Only the target remains in the container, and the
        // next switch back re-adds the same cached instance.
        if (currentFragment != null && currentFragment != target && currentFragment.isAdded()) {
            getChildFragmentManager().beginTransaction().remove(currentFragment).commit();
        }

        // A target that is already attached is only shown, which avoids adding the same fragment
        // twice to the container.
        if (target.isAdded()) {
            getChildFragmentManager().beginTransaction().show(target).commit();
        } else {
            getChildFragmentManager().beginTransaction().add(ResourceIds.fragmentContainer, target).commit();
        }
        // 更新currentFragment
        currentFragment = target;
    }

    /**
     * Creates the list for the current member sequence, or guest, and sets this fragment as its
     * event listener. That listener is how onEvent2 receives component_ready and tap events.
     */
    public final Fragment initConversationListFragment() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-918285816")) {
            return (Fragment) surgeon.surgeon$dispatch("-918285816", new Object[]{this});
        }
        AppLog.logVerbose("FragmentMessage", "job- initConversationListFragment() called");

        conversationListFragment = ConversationListFragment.newInstanceWithIdentifier(UserSession.getMemberSeqOrGuest(), aiUiEnabled);
        conversationListFragment.setEventListener(this);
        return conversationListFragment;
    }

    /**
     * Asks the notice service for its fragment and passes the UI flag as useNewUI. When the
     * service is unavailable it returns the previous value, which may be null.
     */
    public final Fragment initNoticeFragment() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1862512157")) {
            return (Fragment) surgeon.surgeon$dispatch("1862512157", new Object[]{this});
        }
        INoticeService noticeService = BaseService.getServiceInstance(INoticeService.class);
        if (noticeService != null) {
            final Bundle args = new Bundle();
            args.putBoolean("useNewUI", aiUiEnabled);
            noticeFragment = noticeService.getNoticeFragment(args);
        }
        return noticeFragment;
    }

    /**
     * Builds the shop selector from the user service and inserts it at index 0 of the root, so it
     * sits above the layout's own children. It has a 12 dp top margin and the default-margin dimen
     * below it.
     */
    public final void initShopView(View v) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-69884490")) {
            surgeon.surgeon$dispatch("-69884490", new Object[]{this, v});
            return;
        }
        shopView = BaseService.getServiceInstance(IUserService.class).buildUserSelectedShopView(v.getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.bottomMargin = (int) v.getResources().getDimension(DimenRes2.defaultMargin);
        layoutParams.topMargin = AndroidUtil.dpToPx(v.getContext(), 12.0F);
        shopView.setLayoutParams(layoutParams);
        ((ViewGroup)v).addView(shopView, 0);
    }

    /**
     * Finds the network tip views, then registers the receivers and picks the content child. The
     * tip views must be found first because later connectivity updates write to them.
     */
    public final void initViews(View v) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "68352320")) {
            surgeon.surgeon$dispatch("68352320", new Object[]{this, v});
            return;
        }
        networkTipLayout = v.findViewById(ResourceIds.networkTipLayout);
        networkTipText = v.findViewById(ResourceIds.networkTipText);

        registerReceivers();
        switchContentFragment();
    }

    /**
     * Opens the chat-dispatch page with the session id, buyer id and shunted user id, each
     * URL-encoded as UTF-8 query values.
     */
    public final void openChatDispatch(ConversationDO cdo) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1980069872")) {
            surgeon.surgeon$dispatch("-1980069872", new Object[]{this, cdo});
            return;
        }
        if (cdo == null) {
            return;
        }
        // Any exception from the map lookups, the encoding or the page start is logged, and the
        // page is not opened.
        try {
            String buyerId = cdo.target.get("targetId");
            String sessionId = cdo.sessionCode.getId();
            String tblId = cdo.sessionData.get("shuntedUserId");
            ActivityUtils2.startPage(getActivity(), "message/chatdispatch?sessionId=" +
                    URLEncoder.encode(sessionId, "UTF-8") + "&buyerId=" +
                    URLEncoder.encode(buyerId, "UTF-8") +
                    "&shuntedUserId=" + URLEncoder.encode(tblId, "UTF-8"), 0);
        } catch (Exception e) {
            AppLog.logError("FragmentMessage", e);
        }
    }

    /**
     * Idempotent: each part is created only while its field is null, so calling it again on view
     * recreation registers nothing twice.
     */
    public final void registerReceivers() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-336004411")) {
            surgeon.surgeon$dispatch("-336004411", new Object[]{this});
            return;
        }
        if (connectivityReceiver == null) {
            connectivityReceiver = new BroadcastReceiver() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onReceive(Context context, Intent intent) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1727620369")) {
                        surgeon.surgeon$dispatch("1727620369", new Object[]{this, context, intent});
                        return;
                    }
                    if (intent == null || TextUtils.isEmpty(intent.getAction())) {
                        return;
                    }
                    // Debounce: removing pending what-1 messages before posting a new one a second
                    // later means a burst of broadcasts produces one tip update, one second after
                    // the last broadcast.
                    Message msg = Message.obtain();
                    msg.what = 1;
                    msg.obj = intent;
                    handler.removeMessages(1);
                    handler.sendMessageDelayed(msg, 1000);
                }
            };
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            // The same receiver and filter go to both the activity and the local broadcast helper.
            // System and local connectivity notices therefore share one debounce path.
            getActivity().registerReceiver(connectivityReceiver, intentFilter);
            // 同时监听本地广播
            BroadcastHelper.getInstance(getActivity()).registerReceiver(connectivityReceiver, intentFilter);
        }

        // Only switchShop does work here. The login, logout and token calls hand straight back to
        // AccountActionsHelper.
        if (shopCallback == null) {
            shopCallback = new AccountActions() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void switchShop(@NonNull ShopItem shopItem, @Nullable CompletionCallback completionCallback) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1435869153")) {
                        surgeon.surgeon$dispatch("1435869153", new Object[]{this, shopItem, completionCallback});
                        return;
                    }
                    onShopSwitched(shopItem, completionCallback);
                }

                // Rebuilds the content for the new shop, then, with permission, reloads the legacy
                // panel or refreshes notice unread counts on the AI UI.
                public void onShopSwitched(@NonNull final ShopItem shopItem, @Nullable final CompletionCallback completionCallback) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "-1794406942")) {
                        surgeon.surgeon$dispatch("-1794406942", new Object[]{this, shopItem, completionCallback});
                        return;
                    }
                    try {
                        // Clearing the cached notice fragment forces a new one for the new shop.
                        // The old instance is still currentFragment, so switchContentFragment
                        // removes it.
                        noticeFragment = null;
                        switchContentFragment();
                        if (!ImPermissionHelper.hasImPermission()) {
                            return;
                        }
                        if (aiPanelPresenter != null) {
                            aiPanelPresenter.loadNotices();
                        }
                        if (aiUiEnabled) {
                            UnreadManager.INSTANCE.refreshNoticeUnread();
                        }
                    } finally {
                        if (completionCallback != null) {
                            completionCallback.onCompleted();
                        }
                    }
                }

                // Delegated to AccountActionsHelper with this callback as the first argument; this
                // class does no logout work itself.
                @Override
                public void logout(LogoutType logoutType, LoginInfo loginInfo, ShopItem actingAs, CompletionCallback completionCallback) {
                    AccountActionsHelper.completeLogout(this, logoutType, loginInfo, actingAs, completionCallback);
                }

                @Override
                public void login(LoginInfo userInfo, ShopItem actingAs, CompletionCallback completionCallback) {
                    AccountActionsHelper.completeLogin(this, userInfo, actingAs, completionCallback);
                }

                @Override
                public void updateToken(String token, CompletionCallback completionCallback) {
                    AccountActionsHelper.completeTokenUpdate(this, token, completionCallback);
                }
            };
            // Registered with this fragment as the key. onDestroyView removes it by instance.
            UserCallbackManager.getInstance().registerCallback(this, shopCallback);
        }
    }

    /**
     * Builds the AI head panel and wires its more and open actions. It attaches the panel to the
     * list's shop-change slot only if the list exists; otherwise the panel is discarded.
     */
    public final void addAiHeadPanel() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1042248655")) {
            surgeon.surgeon$dispatch("-1042248655", new Object[]{this});
            return;
        }
        final Context context = layoutInflater.getContext();
        final AiHeadPanel panel = new AiHeadPanel(layoutInflater.getContext());
        panel.setOnClickListener(new AiHeadPanel.AiHeadPanelClickListener() {
            private static transient ISurgeon $surgeonFlag;

            // Tracks the tap and opens a confirm dialog. Accept opens the time-slot picker for the
            // same customer. Reject tracks the close and asks the view model for close reasons.
            @Override
            public void onMoreClick(@Nullable final AiCustomer customer) {
                ISurgeon surgeon1 = $surgeonFlag;
                if (InstrumentAPI.support(surgeon1, "1900094484")) {
                    surgeon1.surgeon$dispatch("1900094484", new Object[]{this, customer});
                    return;
                }
                ImTrackerKt.trackAiMoreClick();
                // The fragment's context is read at click time, because the panel can outlive
                // attachment. No dialog is shown once it has detached.
                final Context dialogContext = FragmentMessage.this.getContext();
                if (dialogContext == null) {
                    return;
                }
                final ConfirmDialog dialog = new ConfirmDialog(dialogContext, new ConfirmDialog.ConfirmListener() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void onAccept(@NonNull DialogInterface confirmDialog) {
                        ISurgeon surgeon2 = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon2, "1158799682")) {
                            surgeon2.surgeon$dispatch("1158799682", new Object[]{this, confirmDialog});
                            return;
                        }
                        confirmDialog.dismiss();
                        showAiSettingDialog(customer);
                    }

                    // The feedback dialog is not opened here. It is opened by the getCloseReasons
                    // observer set up in onViewCreated.
                    @Override
                    public void onReject(@NonNull DialogInterface confirmDialog) {
                        ISurgeon surgeon2 = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon2, "-1016277123")) {
                            surgeon2.surgeon$dispatch("-1016277123", new Object[]{this, confirmDialog});
                            return;
                        }
                        ImTrackerKt.trackAiCloseClick();
                        confirmDialog.dismiss();
                        if (viewModel != null) {
                            viewModel.loadCloseReasons();
                        }
                    }
                });
                dialog.show();
            }

            // Only tracks the tap and asks the view model to save the AI status. The agreement
            // dialog is shown from the getSaveStatus observer in onViewCreated.
            @Override
            public void onOpenClick(@Nullable AiCustomer customer) {
                ISurgeon surgeon1 = $surgeonFlag;
                if (InstrumentAPI.support(surgeon1, "1611138065")) {
                    surgeon1.surgeon$dispatch("1611138065", new Object[]{this, customer});
                    return;
                }
                ImTrackerKt.trackAiOpenClick(false);
                if (viewModel != null) {
                    viewModel.saveAiStatus();
                }
            }
        });
        // The listener is set before this check, yet without a list the panel never reaches the
        // screen.
        if (conversationListFragment == null) {
            return;
        }
        // The margins are 16 dp at both sides, 8 dp above and 16 dp below. At density 3.0 that is
        // 48 px at the sides, 24 px above and 48 px below.
        final int marginX = DimensionUtils.dpToPx(16, context);
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMarginStart(marginX);
        layoutParams.setMarginEnd(marginX);
        layoutParams.topMargin = DimensionUtils.dpToPx(8, context);
        layoutParams.bottomMargin = DimensionUtils.dpToPx(16, context);
        panel.setLayoutParams(layoutParams);
        conversationListFragment.addShopChangeView(panel);
    }

    /**
     * Gives the list an UnreadRefresher as its filter on the AI UI, where the legacy presenter is
     * not used.
     */
    public final void resetConversationDecorator() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-431553053")) {
            surgeon.surgeon$dispatch("-431553053", new Object[]{this});
            return;
        }
        if (conversationListFragment != null) {
            conversationListFragment.applyFilter(new UnreadRefresher());
        }
    }

    /**
     * @deprecated Legacy AI panel, used when the AI UI is off.
     */
    @Deprecated
    public final void initLegacyAiPanel() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-75591332")) {
            surgeon.surgeon$dispatch("-75591332", new Object[]{this});
            return;
        }
        // The presenter is created even when the list is absent. Notices load now only if the list
        // exists; later loads happen in onResume, onHiddenChanged and shop switches.
        final PanelScroller panelScroller = new PanelScroller(layoutInflater.getContext());
        aiPanelPresenter = new NoticePresenter(panelScroller.getPanel());
        if (conversationListFragment != null) {
            conversationListFragment.addHeaderView(panelScroller);
            aiPanelPresenter.loadNotices();
            // The presenter is also installed as the list's filter, and it is the same object that
            // feeds the scrolling panel.
            conversationListFragment.applyFilter(aiPanelPresenter);
        }
    }

    /**
     * Inflates the list header that holds the search bar and the filter icon. The bar opens the
     * search screen and the icon opens the colour-tag popup. It then styles both for the current
     * UI mode before adding the header.
     */
    public final void addSearchHeader() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-381791092")) {
            surgeon.surgeon$dispatch("-381791092", new Object[]{this});
            return;
        }
        if (conversationListFragment == null) {
            return;
        }
        final Context context = layoutInflater.getContext();
        // Inflated with a null parent because the list's addHeaderView attaches it later. The cast
        // requires the layout root to be a LinearLayout.
        final View panel = (LinearLayout) layoutInflater.inflate(ResourceIdsPrimary.layoutListHeader, null);
        final View tvBackground = panel.findViewById(ResourceIds.searchBar);
        tvBackground.setOnClickListener(new View.OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View v) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "-483442683")) {
                    surgeon.surgeon$dispatch("-483442683", new Object[]{this, v});
                    return;
                }
                // 跳转到查询页面
                ImTrackerKt.trackSearchbarClick();
                Intent intent = new Intent(FragmentMessage.this.getActivity(), SearchMainActivity.class);
                FragmentMessage.this.startActivity(intent);
            }
        });
        // The anchor view is both the circle behind the filter icon and the view the popup drops
        // down from.
        final View cc = panel.findViewById(ResourceIds.filterAnchor);
        panel.findViewById(ResourceIds.filterIcon).setOnClickListener(new View.OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View v) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1801420772")) {
                    surgeon.surgeon$dispatch("1801420772", new Object[]{this, v});
                    return;
                }
                ImTrackerKt.trackFilterClick();
                showFilterPopup();
            }
        });
        if (aiUiEnabled) {
            // On the AI UI, the surface color is passed to ColorUtils.setAlphaComponent with 114 as the
            // alpha. The search bar gets a 17 dp corner radius, which is 51 px at density 3.0. The
            // filter anchor gets an oval in the same color.
            final int color = ColorUtils.setAlphaComponent(
                    AppCompatResources.getColorStateList(context, ColorRes2.colorSurface).getDefaultColor(),
                    114);
            GradientDrawable shape =  new GradientDrawable();
            shape.setColor(ColorStateList.valueOf(color));
            shape.setCornerRadius(DimensionUtils.dpToPxFloat(17, context));
            tvBackground.setBackground(shape);
            final GradientDrawable gbCircleShape = new GradientDrawable();
            gbCircleShape.setShape(GradientDrawable.OVAL);
            gbCircleShape.setColor(ColorStateList.valueOf(color));
            cc.setBackground(gbCircleShape);
        } else {
            // On the legacy UI the header gets a white background. The bar and the circle use the
            // whole colorSurface state list with no alpha change, and the same 17 dp corners as
            // the AI branch.
            panel.setBackgroundColor(Color.WHITE);
            final ColorStateList colorStateList = AppCompatResources.getColorStateList(context, ColorRes2.colorSurface);
            GradientDrawable gbSearch =  new GradientDrawable();
            gbSearch.setColor(colorStateList);
            gbSearch.setCornerRadius(DimensionUtils.dpToPxFloat(17, context));
            tvBackground.setBackground(gbSearch);
            final GradientDrawable gbCircleShape = new GradientDrawable();
            gbCircleShape.setShape(GradientDrawable.OVAL);
            gbCircleShape.setColor(colorStateList);
            cc.setBackground(gbCircleShape);
        }
        if (conversationListFragment != null) {
            conversationListFragment.addHeaderView(panel);
        }
    }

    /**
     * Returns the first default colour tag whose tag id appears anywhere inside the given string,
     * scanning in list order. Null or empty input, or an empty tag list, returns null.
     */
    public final ColorTagInfo findColorTag(String codeOrTagId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1028967843")) {
            return (ColorTagInfo) surgeon.surgeon$dispatch("-1028967843", new Object[]{this, codeOrTagId});
        }
        if (TextUtils.isEmpty(codeOrTagId)) {
            return null;
        }
        final List<ColorTagInfo> mColorTags = ChatSettingDefaults.getDefaultColorTags();
        if (mColorTags == null || mColorTags.isEmpty()) {
            return null;
        }
        for (int i = 0; i < mColorTags.size(); i++) {
            ColorTagInfo target = mColorTags.get(i);
            // Matching is by substring, not equality. For tags "A" then "AB" and input "AB", "A"
            // is found first and returned.
            if (codeOrTagId.indexOf(target.getTagId()) >= 0) {
                return target;
            }
        }
        return null;
    }

    /**
     * Offers two actions for a conversation. Positive opens the profile and colour-tag dialog,
     * negative opens the chat-dispatch page.
     */
    public final void showConversationMenu(final ConversationDO conversation) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-399677594")) {
            surgeon.surgeon$dispatch("-399677594", new Object[]{this, conversation});
            return;
        }
        if (conversation == null) {
            return;
        }
        final ChoiceDialog choiceDialog = new ChoiceDialog(getActivity());
        choiceDialog.setPositiveVisible(true);
        choiceDialog.setNegativeVisible(true);
        choiceDialog.setListener(new ChoiceDialog.ChoiceDialogListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onPositiveClick() {
                ISurgeon surgeon1 = $surgeonFlag;
                if (InstrumentAPI.support(surgeon1, "-1062337200")) {
                    surgeon1.surgeon$dispatch("-1062337200", new Object[]{this});
                    return;
                }
                showProfileDialog(conversation);
            }

            @Override
            public void onNegativeClick() {
                ISurgeon surgeon1 = $surgeonFlag;
                if (InstrumentAPI.support(surgeon1, "-695448026")) {
                    surgeon1.surgeon$dispatch("-695448026", new Object[]{this});
                    return;
                }
                openChatDispatch(conversation);
            }
        });
        choiceDialog.show();
    }

    /**
     * Shows the colour-tag popup below the filter anchor. It swaps the icon to its selected
     * drawable while the popup is open and restores the normal drawable on dismiss.
     */
    public final void showFilterPopup() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1189774426")) {
            surgeon.surgeon$dispatch("1189774426", new Object[]{this});
            return;
        }
        if (filterPopup == null) {
            filterPopup = new ColorTagPopup(getActivity());
        }

        // A fresh listener on each call. Each branch changes the list query, shows the spinner and
        // closes the popup; the spinner is closed again by the get_data_finish event.
        filterPopup.setListener(new ColorTagPopup.ColorTagPopupListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onTagSelected(String tagCode) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "-1391330791")) {
                    surgeon.surgeon$dispatch("-1391330791", new Object[]{this, tagCode});
                    return;
                }
                // Example: selectedFilter is "x". Tapping "x" goes to onNoSelected and clears the
                // filter, while tapping "y" stores "y" and searches by it.
                if (TextUtils.equals(selectedFilter, tagCode)) {
                    onNoSelected();  // 已经选中。再次点击则取消
                } else {
                    selectedFilter = tagCode;
                    conversationListFragment.searchConversations(tagCode);
                    FragmentMessage.this.showProgress();
                    if (filterPopup.isShowing()) {
                        filterPopup.dismiss();
                    }
                }
            }

            @Override
            public void onYesSelected() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "-64492609")) {
                    surgeon.surgeon$dispatch("-64492609", new Object[]{this});
                    return;
                }
                // Clears the tag filter and switches the list back to the plain session list.
                selectedFilter = null;
                conversationListFragment.switchToSessionList();
                FragmentMessage.this.showProgress();
                if (filterPopup.isShowing()) {
                    filterPopup.dismiss();
                }
            }

            @Override
            public void onNoSelected() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "-650061307")) {
                    surgeon.surgeon$dispatch("-650061307", new Object[]{this});
                    return;
                }
                // Clears the tag filter and makes the list reset and reload its current view.
                selectedFilter = null;
                conversationListFragment.resetAndRefresh();
                FragmentMessage.this.showProgress();
                if (filterPopup.isShowing()) {
                    filterPopup.dismiss();
                }
            }
        });

        // Syncs the popup's tabs with the list state and the stored tag before showing it, so a
        // reopened popup shows the active choice.
        if (conversationListFragment != null) {
            filterPopup.setTabState(conversationListFragment.getState(), selectedFilter);
        }

        // Put back the normal icon however the popup closes, whether by a selection or by tapping
        // outside.
        filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onDismiss() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "-850336600")) {
                    surgeon.surgeon$dispatch("-850336600", new Object[]{this});
                    return;
                }
                if (getView() != null) {
                    View iconFilter = getView().findViewById(ResourceIds.filterIcon);
                    if (iconFilter != null) {
                        ((ImageView) iconFilter).setImageResource(DrawableResources.drawableFilterNormal);
                    }
                }
            }
        });

        // Without a view or a filter icon nothing is shown. The popup and its listeners are still
        // kept for the next call.
        if (getView() != null) {
            ImageView iconFilter = (ImageView) getView().findViewById(ResourceIds.filterIcon);
            View cc = getView().findViewById(ResourceIds.filterAnchor);
            if (iconFilter == null) {
                return;
            }
            iconFilter.setImageResource(DrawableResources.drawableFilterSelected);
            filterPopup.showAsDropDown(cc);
        }
    }

    /**
     * Reuses one spinner dialog. It does nothing when the fragment is not added or the dialog is
     * already showing, so repeated filter taps stack no dialogs.
     */
    public void showProgress() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-43845443")) {
            surgeon.surgeon$dispatch("-43845443", new Object[]{this});
            return;
        }
        if (!isAdded()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new CoProgressDialog(getContext());
        }
        if (progressDialog.isShowing()) {
            return;
        }

        progressDialog.show();
    }

    /**
     * Uses the current child's title. A PageUrlHost child is checked first; a TrackablePage child
     * gives its page URL; otherwise the base title is returned.
     */
    @Nullable
    @Override
    public String getPageTitle() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1392141142")) {
            return (String) surgeon.surgeon$dispatch("1392141142", new Object[]{this});
        }
        Fragment current = currentFragment;
        if (current instanceof PageUrlHost) {
            return ((PageUrlHost) current).getPageTitle();
        } else if (current instanceof TrackablePage) {
            return ((TrackablePage) current).getPageUrl();
        }
        return super.getPageTitle();
    }

    /**
     * Builds a ProfileInfo and the chat intent data from the conversation's target, then opens the
     * colour-tag dialog with the tag matched from the session data.
     */
    public final void showProfileDialog(ConversationDO conversation) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "145365440")) {
            surgeon.surgeon$dispatch("145365440", new Object[]{this, conversation});
            return;
        }
        if (conversation == null) {
            return;
        }
        final ColorTagDialog dialog = new ColorTagDialog(getActivity());
        final String accountId = conversation.target.get("targetId");
        final CommonIntentData cid = ChatIntentBuilder.buildIntentData(
                String.valueOf(conversation.target.get("userAccountType")), accountId, conversation);
        final ProfileInfo profileInfo = new ProfileInfo();
        profileInfo.setUserId(cid.getAccountId());
        profileInfo.setProfileName(conversation.title);
        profileInfo.setProfileIcon(conversation.iconUrl);
        // The tag colour string from the session data goes through findColorTag. When nothing
        // matches, null is passed and the dialog gets no preselected tag.
        dialog.bindData(profileInfo, cid, findColorTag(SessionTagsUtil.geConversationTagColorBySessionData(conversation.sessionData)));
        dialog.setListener(null);
        dialog.show();
    }

    /**
     * Opens the time-slot picker for the customer with the shared view model. It returns quietly
     * when the fragment has no context.
     */
    public final void showAiSettingDialog(@Nullable final AiCustomer customer) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-805392710")) {
            surgeon.surgeon$dispatch("-805392710", new Object[]{this, customer});
            return;
        }
        final Context context = getContext();
        if (context == null) {
            return;
        }
        final AiTimeSlotPicker picker = new AiTimeSlotPicker(context, customer, viewModel);
        picker.show();
    }

    /**
     * Shows the IM tip once per key-value store. It runs on every setUserVisibleHint call.
     */
    public final void showImTipIfNeeded() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-618932580")) {
            surgeon.surgeon$dispatch("-618932580", new Object[]{this});
            return;
        }
        try {
            // 只弹出一次
            boolean showImTip = KvStoreManager.getDefaultStore().getBoolean("KEY_SHOW_IM_TIP", true);
            // The flag is cleared before isActive is checked, so the first call uses it up whether
            // or not the dialog appears.
            KvStoreManager.getDefaultStore().putBoolean("KEY_SHOW_IM_TIP", false);
            if (showImTip && this.isActive()) {
                String content = getResources().getString(ResourceIdsSecondary.stringImTipTitle);
                String positive = getResources().getString(ResourceIdsSecondary.stringImTipConfirm);
                DialogHelper.showDialog(getActivity(), null, content, positive, null);
            }
        } catch (Exception e) {
            AppLog.logError("FragmentMessage", e);
        }
    }

    /**
     * Shows the no-network strip with its message when the network is down, and hides it
     * otherwise. It is skipped unless the fragment is attached, added and not detached.
     */
    public final void updateNetworkTip() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-511983617")) {
            surgeon.surgeon$dispatch("-511983617", new Object[]{this});
            return;
        }
        if (getActivity() == null || !isAdded() || isDetached()) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            LogUtils.logInfo("FragmentMessage", "NetworkStateReceiver !isNetworkAvailable");
            networkTipLayout.setVisibility(View.VISIBLE);
            networkTipText.setText(getResources().getText(ResourceIdsSecondary.stringNetworkUnavailable));
        } else {
            LogUtils.logInfo("FragmentMessage", "NetworkStateReceiver NetworkAvailable");
            networkTipLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The view model is scoped to this fragment, and these two observers follow the fragment's
     * lifecycle, so they are not re-added when the view is recreated.
     */
    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "330203304")) {
            surgeon.surgeon$dispatch("330203304", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(this).get(FragmentMessageViewModel.class);
        viewModel.getEventLiveDataPublic().observe(this, new WeakToastObserver(this));
        viewModel.getResultLiveDataPublic().observe(this, new WeakStateObserver(this));
    }

    /**
     * The order matters: the shop view is inserted first, the inflater is stored, and then
     * initViews registers receivers and adds the content child.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1694463452")) {
            return (View) surgeon.surgeon$dispatch("1694463452", new Object[]{this, inflater, container, savedInstanceState});
        }
        View v = inflater.inflate(ResourceIdsPrimary.layoutMessageFragment, container, false);
        initShopView(v);
        this.layoutInflater = inflater;
        initViews(v);
        return v;
    }

    /**
     * Closes and drops the spinner, then unregisters the connectivity receiver from both channels
     * and clears the field.
     */
    @Override public void onDestroy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1001051112")) {
            surgeon.surgeon$dispatch("1001051112", new Object[]{this});
            return;
        }
        super.onDestroy();
        dismissProgressDialog();
        progressDialog = null;
        if (connectivityReceiver != null) {
            // Any exception from the activity unregister is printed and ignored, so the local
            // unregister and the field reset still run.
            try {
                getActivity().unregisterReceiver(connectivityReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            BroadcastHelper.getInstance(getActivity()).unregisterReceiver(connectivityReceiver);
            connectivityReceiver = null;
        }
    }

    /**
     * Removing the account callback here, and clearing the field, lets the next view creation
     * register it again through registerReceivers.
     */
    @Override
    public void onDestroyView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-261258877")) {
            surgeon.surgeon$dispatch("-261258877", new Object[]{this});
            return;
        }
        super.onDestroyView();
        if (shopCallback != null) {
            UserCallbackManager.getInstance().removeCallback(shopCallback);
            shopCallback = null;
        }
    }

    /**
     * When shown, it refreshes the tip, stops the automatic notice-unread pull and reloads
     * notices. When hidden, it turns the pull back on. This path does not check IM permission.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12823388")) {
            surgeon.surgeon$dispatch("12823388", new Object[]{this, hidden});
            return;
        }
        super.onHiddenChanged(hidden);
        if (!hidden) {
            updateNetworkTip();
            UnreadManager.INSTANCE.setAutoPullNoticeUnread(false);
            if (aiPanelPresenter != null) {
                // Update Ai Panel
                aiPanelPresenter.loadNotices();
            }
            if (aiUiEnabled) {
                UnreadManager.INSTANCE.refreshNoticeUnread();
            }
        } else {
            UnreadManager.INSTANCE.setAutoPullNoticeUnread(true);
        }
    }

    /**
     * Refreshes the tip and stops the automatic notice-unread pull before the permission check.
     * Without permission the notice reloads are skipped.
     */
    @Override public void onResume() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2045389787")) {
            surgeon.surgeon$dispatch("2045389787", new Object[]{this});
            return;
        }
        super.onResume();
        updateNetworkTip();

        UnreadManager.INSTANCE.setAutoPullNoticeUnread(false);
        if (!ImPermissionHelper.hasImPermission()) {
            return;
        }
        if (aiPanelPresenter != null) {
            // Update Ai Panel
            aiPanelPresenter.loadNotices();
        }
        if (aiUiEnabled) {
            UnreadManager.INSTANCE.refreshNoticeUnread();
        }
    }

    /**
     * These observers follow the view lifecycle, so each new view adds its own pair and the old
     * pair goes away with the old view.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-479366207")) {
            surgeon.surgeon$dispatch("-479366207", new Object[]{this, view, savedInstanceState});
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        viewModel.getSaveStatus().observe(getViewLifecycleOwner(),
                new Observer<TaggedConsumable<SaveAiStatusResp>>() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void onChanged(TaggedConsumable<SaveAiStatusResp> value) {
                        ISurgeon surgeon = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon, "-1797003181")) {
                            surgeon.surgeon$dispatch("-1797003181", new Object[]{this, value});
                            return;
                        }
                        // A null response or a missing context shows nothing. Otherwise the
                        // agreement dialog gets the response and the view model.
                        final SaveAiStatusResp response = value.value;
                        final Context context = getContext();
                        if (response != null && context != null) {
                            // Show the agreement dialog
                            final AiAgreementDialog dialog = new AiAgreementDialog(
                                    context, response, viewModel);
                            dialog.show();
                        }
                    }
                });
        viewModel.getCloseReasons().observe(getViewLifecycleOwner(),
                new Observer<TaggedConsumable<AiCloseReason>>() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void onChanged(TaggedConsumable<AiCloseReason> reasonTaggedConsumable) {
                        ISurgeon surgeon = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon, "-2005701484")) {
                            surgeon.surgeon$dispatch("-2005701484", new Object[]{this, reasonTaggedConsumable});
                            return;
                        }
                        // The feedback dialog opens even when the reason is null; it then gets
                        // null instead of the forAiSetting data.
                        final AiCloseReason value = reasonTaggedConsumable.value;
                        final Context context = getContext();
                        if (context == null) {
                            return;
                        }
                        final AiFeedbackDialog dialog = new AiFeedbackDialog(context,
                                value == null ? null : value.forAiSetting, viewModel);
                        dialog.show();
                    }
                });
    }

    /**
     * Passes the visibility hint on to every child fragment, so the list or notice child sees the
     * same hint. On becoming visible it also refreshes the tip.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1029293689")) {
            surgeon.surgeon$dispatch("1029293689", new Object[]{this, Boolean.valueOf(isVisibleToUser)});
            return;
        }
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            updateNetworkTip();
        }
        final List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != null) {
                    fragment.setUserVisibleHint(isVisibleToUser);
                }
            }
        }
        // Called for both true and false hints, so the one-time tip may be used up on a hide.
        showImTipIfNeeded();
    }
}
