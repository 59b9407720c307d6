/*
 * Shows the chat conversations for the logged-in account, together with the account's presence
 * status and a banner while the network is down. onResume binds an event handler, draws the stored
 * status, starts a ConversationSearchThread to rebuild the list, posts refreshTask and asks the
 * login manager to sync conversations. onPause and onDestroy undo the posting and the binding.
 * Finished loads come back through handleMessage, which swaps the whole list into the adapter on
 * the main thread. A new screen finishes the one held in the static instance field and takes its
 * place.
 */
package com.alibaba.icbu.app.aliexpress.seller.atm;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.alibaba.icbu.app.aliexpress.seller.activity.NetworkChangedListenerActivity;
import com.alibaba.icbu.app.aliexpress.seller.atm.adapter.ConversationAdapter;
import com.alibaba.icbu.app.aliexpress.seller.atm.manager.AtmAccountRepository;
import com.alibaba.icbu.app.aliexpress.seller.atm.manager.ProfileRequest;
import com.alibaba.icbu.app.aliexpress.seller.atm.model.AccountInfo;
import com.alibaba.icbu.app.aliexpress.seller.atm.model.ChatSession;
import com.alibaba.icbu.app.aliexpress.seller.atm.model.ConversationItem;
import com.alibaba.icbu.app.aliexpress.seller.config.AppConfig;
import com.alibaba.icbu.app.aliexpress.seller.provider.data.SessionProvider;
import com.alibaba.icbu.app.aliexpress.seller.ui.LoadMoreListView;
import com.alibaba.icbu.app.aliexpress.seller.ui.OnRefreshListener;
import com.alibaba.icbu.app.aliexpress.seller.util.Logger;
import com.alibaba.icbu.app.aliexpress.seller.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * atm 会话列表
 */
public class AtmConversationActivity extends NetworkChangedListenerActivity implements Handler.Callback,
                                                                                       OnRefreshListener {
    private static final String logTag = AtmConversationActivity.class.getSimpleName();

    /**
     * Set in onCreate after finishing any earlier instance, and cleared in onDestroy only if it
     * still points here. This way a late destroy of an old screen does not clear the new one.
     */
    public static AtmConversationActivity instance;

    /**
     * 返回按钮
     */
    private View backButton;
    /**
     * 网络失败提示布局
     */
    private RelativeLayout netWarnLayout;

    ProgressBar syncProgressBar;

    private ImageView headImage;

    TextView titleText;

    private TextView accountIdText;

    LoadMoreListView listView;

    /**
     * 会话列表
     */
    List conversations = new ArrayList();

    /**
     * conversation adapter
     */
    private ConversationAdapter adapter;

    /**
     * 加载线程
     */
    ConversationLoader conversationLoader;

    /**
     * 主线程
     */
    Handler handler = new Handler(this);
    /**
     * 网络连接状态
     */
    private boolean networkConnected = AppConfig.networkType != -1;
    /**
     * 阿里通讯事件回调
     */
    private Handler listHandler = new Handler(new ConversationEventCallback(this));

    //用户状态图标
    private ImageView statusImage;
    //用户状态文字
    private TextView statusText;
    //用户状态布局（包括一个图标、一个文字和小三角）
    private LinearLayout statusLayout;
    /**
     * 用户状态
     */
    String status;
    private AtmAccountRepository statusManager;

    private ProfileRequest contactManager;

    /**
     * Caches the title text taken from the layout in initViews.
     */
    String title;

    View.OnClickListener itemClickListener = new ConversationActionClickListener(this);

    /**
     * Posted to handler in onResume; onPause removes any pending post of it.
     */
    private Runnable refreshTask = new ConversationRefreshTask(this);

    /***
     * updateStatus
     *
     * @param status online|stealth|logout
     * @param isOffline
     */
    private void updateStatus(String status, boolean isOffline) {
        // Any other status, including null, returns at once and leaves the icon and text as they
        // were.
        if ("online".equals(status)) {
            statusImage.setImageDrawable(getResources().getDrawable(R.drawable.online_dot));
            statusText.setText(R.string.atm_online);
        } else if ("stealth".equals(status)) {
            statusImage.setImageDrawable(getResources().getDrawable(R.drawable.hide_dot));
            statusText.setText(R.string.atm_hide);
        } else if ("logout".equals(status)) {
            statusImage.setImageDrawable(getResources().getDrawable(R.drawable.offline_dot));
            statusText.setText(R.string.atm_logout);
        } else {
            return;
        }

        // With no network or with isOffline set, only the icon is forced to the offline dot and
        // the text stays. For example, "online" with no network reads online next to an offline
        // dot.
        if (!networkConnected || isOffline) {
            statusImage.setImageDrawable(getResources().getDrawable(R.drawable.offline_dot));
        }
    }

    private int dpToPx(int dp) {
        float scale = getResources().getDisplayMetrics().density;
        // Rounds half away from zero. With density 1.5, 3 dp gives 4.5 + 0.5 = 5 px, and -3 dp
        // gives -4.5 - 0.5 = -5 px.
        return (int) (dp * scale + (dp >= 0 ? 0.5f : -0.5f));
    }

    private void updateConversation(String convId) {
        // Scans the whole list rather than stopping at the first match, so every item with this ID
        // is updated. An item whose session is not found keeps its old session, and no redraw
        // happens for it.
        for (Object convObj : conversations) {
            ConversationItem item = (ConversationItem) convObj;
            if (StringUtil.isEqual(item.getConversationId(), convId)) {
                ChatSession session = SessionProvider.findProfile(convId);
                if (session != null) {
                    item.setSession(session);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    private void requestConversations(boolean isUserRefresh) {
        // The flag goes both to the sync call and to ConversationSyncCallback; onRefresh passes
        // true and onResume passes false.
        AtmLoginManager.getInstance().syncConversations(isUserRefresh,
                new ConversationSyncCallback(this, isUserRefresh));
    }

    /**
     * startBackgroundLoad
     */
    final void startBackgroundLoad(String accountId) {
        // start loader.
        new ConversationLoadThread(this, accountId).start();
    }

    final void showStatus(String status) {
        updateStatus(status, false);
    }

    /**
     * 在主线程执行UI更新任务.
     */
    final void refreshUi() {
        // Posting to handler, which was created on the main thread, makes the update run there
        // whatever thread calls this.
        handler.post(new ConversationUiRefreshTask(this));
    }

    /**
     * 在主线程执行列表更新任务.
     */
    final void refreshList() {
        // Same as refreshUi: the list task runs on the main thread through handler.
        handler.post(new ConversationListRefreshTask(this));
    }

    /**
     * initViews.
     */
    private void initViews() {
        syncProgressBar = (ProgressBar) findViewById(R.id.sync_progressbar);

        titleText = (TextView) findViewById(R.id.title);
        title = titleText.getText().toString();
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(this.helper);

        Bundle bundle = getIntent().getExtras();
        // Only when the extras set openInTab is the inherited back listener replaced by
        // ConversationBackClickListener.
        if (bundle != null && bundle.getBoolean("openInTab")) {
            backButton.setOnClickListener(new ConversationBackClickListener(this));
        }

        netWarnLayout = (RelativeLayout) findViewById(R.id.net_warn);

        // 默认头像, 隐藏起来
        headImage = (ImageView) findViewById(R.id.head);
        // The head image starts invisible even though it gets a click listener on the next line.
        headImage.setVisibility(View.INVISIBLE);
        headImage.setOnClickListener(new ConversationHeadClickListener(this));

        accountIdText = (TextView) findViewById(R.id.account_id);

        contactManager = new ProfileRequest(this);

        listView = (LoadMoreListView) findViewById(R.id.csList);
        adapter = new ConversationAdapter(this, conversations);
        listView.setAdapter(adapter);
        // The empty_tip view is shown in place of the list whenever the adapter has no items.
        listView.setEmptyView(findViewById(R.id.empty_tip));
        // 由本类处理刷新
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(new ConversationItemClickListener(this));
        listView.setOnItemLongClickListener(new ConversationItemLongClickListener(this));
    }

    private void initStatusViews() {
        statusManager = AtmAccountRepository.getInstance();
        statusImage = (ImageView) findViewById(R.id.atm_status);
        statusText = (TextView) findViewById(R.id.atm_status_text);
        statusLayout = (LinearLayout) findViewById(R.id.scLayout);
        statusLayout.setOnClickListener(new StatusLayoutClickListener(this));
    }

    /**
     * loadStatus.
     */
    private void loadStatus() {
        AccountInfo accountInfo = AtmLoginManager.getInstance().getAccountInfo();
        String accountId;
        // accountInfo is used without a null check, so getAccountInfo must return an object here.
        // A logged-out account always shows "logout" without asking the repository.
        if (accountInfo.isLoggedIn()) {
            accountId = accountInfo.getLoginId();
            status = statusManager.getStatus(accountId);
        } else {
            status = "logout";
        }
        showStatus(status);
    }

    /**
     * 网络变化回调，loadStatus.
     *
     * @param curNetwork
     */
    @Override
    public void onNetworkChanged(int curNetwork) {
        // -1 means no network, the same test used for the initial networkConnected value.
        // Redrawing the stored status makes the offline dot appear or clear at once.
        if (curNetwork == -1) {
            networkConnected = false;
            netWarnLayout.setVisibility(View.VISIBLE);
        } else {
            networkConnected = true;
            netWarnLayout.setVisibility(View.GONE);
        }
        showStatus(status);
    }

    /**
     * 搜索会话
     *
     * @param isRefresh 　是否刷新
     */
    public void searchConversations(boolean isRefresh) {
        Logger.info(logTag, "searchAllConversation");
        // reloadConversations always passes true as isRefresh.
        new ConversationSearchThread(this, isRefresh).start();
    }

    /**
     * 
     * (非 Javadoc)
     * @see OnRefreshListener#onRefresh()
     */
    @Override
    public void onRefresh() {
        // refresh remote
        requestConversations(true);
    }

    /**
     * 重新搜索会话.
     */
    public void reloadConversations() {
        searchConversations(true);
    }

    /**
     * (非 Javadoc)
     * @see android.os.Handler.Callback#handleMessage(android.os.Message)
     */
    @Override
    public boolean handleMessage(Message msg) {
        // Only arg1 == 1 is acted on, and msg.obj must then be a List. Every message returns true
        // whatever its arg1, so each counts as handled.
        switch (msg.arg1) {
            case 1: // load complete.
                List convs = (List) msg.obj;

                // Clearing and then adding keeps the same list object the adapter was built with,
                // and replaces rather than appends. A load of 3 conversations leaves exactly those
                // 3.
                conversations.clear();
                conversations.addAll(convs);
                adapter.notifyDataSetChanged();
        }

        return true;
    }

    /**
     * (非 Javadoc)
     * @see NetworkChangedListenerActivity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // resources
        setContentView(R.layout.atm_conversation);
        createPage("atmconversation");

        // 初始化View
        initViews();
        // Both setup steps must run before onResume, because loadStatus uses statusManager and
        // statusImage.
        initStatusViews();

        // register instance.
        if (instance != null) {
            // Finishes the previous conversation screen so only this one stays registered.
            instance.finish();
        }
        instance = this;
    }

    /**
     * (非 Javadoc)
     * @see android.app.Activity#onDestroy()
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clears the static field only if it still refers to this screen. Binding a null handler
        // under key 1 afterwards replaces the listHandler bound in onResume.
        if (instance == this)
            instance = null;

        //clear instance.
        AtmLoginManager.getInstance().getEventCenter().bindHandler(this, null, 1);
    }

    /**
     * (非 Javadoc)
     * @see android.app.Activity#onPause()
     */
    @Override
    public void onPause() {
        super.onPause();

        // 清空当前页面名
        TrackerManager.getInstance().setPageName((String) null);
        // Removes only a pending post of refreshTask; onResume posts it again.
        handler.removeCallbacks(refreshTask);
    }

    /**
     * (非 Javadoc)
     * @see android.app.Activity#onResume()
     */
    @Override
    public void onResume() {
        super.onResume();

        // 设置当前页面名
        TrackerManager.getInstance().setPageName("conv");

        //注册为listener
        AtmLoginManager.getInstance().getEventCenter().bindHandler(this, listHandler, 1);

        // The event handler is bound before anything else, so events that arrive during the reload
        // reach listHandler. After that, the status is drawn, the local search rebuilds the list,
        // refreshTask is posted, and a non-user sync is requested last.
        loadStatus();

        // 重新加载会话
        reloadConversations();

        handler.post(refreshTask);
        requestConversations(false);
    }
}
