/*
 * Screen routed at /account/manage that lists the saved seller accounts. The user can switch to an
 * account by tapping it, add one through the login flow, or delete accounts in an edit mode. The
 * account list is fetched once from the login service during onCreate and shared with the inner
 * AccountAdapter; deletions remove entries from it and then notify the adapter. The title bar
 * shows either Edit or Done, mirroring the adapter's editable flag, and back press leaves edit
 * mode before closing the screen. Deleting the signed-in account switches to another saved
 * account, or logs out when none is left.
 */
package com.global.seller.center.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import common.router.service.core.launcher.ServiceRouter;
import common.seller.lib.base.foundation.core.NavConfig;
import common.seller.lib.base.foundation.core.runtime.AppRuntimeUtils;
import common.seller.lib.base.foundation.core.util.ScreenUtils;
import common.seller.lib.base.foundation.login.state.LoginStateHelper;
import common.seller.lib.base.foundation.track.SessionUtil;
import common.seller.lib.base.home.R;
import common.seller.lib.base.ui.account.country.AccountStore;
import common.seller.lib.base.ui.account.dialog.DialogHelper;
import common.ui.titlebar.action.item.TitleAction;
import app.shared.core.modules.utils.ui.toast.ToastUtil2;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.global.seller.center.foundation.login.multi_account.AccountInfo;
import com.global.seller.center.foundation.router.service.ServiceResultListener;
import com.global.seller.center.foundation.router.service.login.ILoginService;
import com.global.seller.center.foundation.session.domain.Account;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.global.seller.center.middleware.ui.view.DialogImp;
import com.global.seller.center.middleware.ui.view.LazadaTitleBar;
import com.global.seller.center.middleware.ui.view.recyclerview.BaseRecyclerAdapter;
import com.global.seller.center.middleware.ui.view.recyclerview.RecyclerViewHolder;
import com.taobao.phenix.bitmap.BitmapProcessor;
import com.taobao.phenix.compat.effects.RoundedCornersBitmapProcessor;
import com.taobao.phenix.intf.Phenix;

import java.util.Iterator;
import java.util.List;

@Route(path = "/account/manage")
public class ManageAccountsActivity extends AbsBaseActivity {
    private LazadaTitleBar titleBar;
    /**
     * Edit and Done are both added to the title bar once; enterEditMode and exitEditMode toggle
     * which of them is visible.
     */
    private TitleAction editAction;
    private TitleAction doneAction;

    private LinearLayout addAccountView;

    private RecyclerView accountRecyclerView;
    private AccountAdapter accountAdapter;
    /**
     * List handed to the adapter; removeAccountFromList edits it and then notifies the adapter. It
     * is null when the login service is missing or returns something other than a List.
     */
    private List<AccountInfo> accountList;

    public String getSpmPage() {
        return AppRuntimeUtils.getSpmPrefix() + ".manage_account";
    }

    @Override
    public String getUTPageName() {
        return "Page_manage_account";
    }

    @Override
    public void onBackPressed() {
        // While editing, back only leaves edit mode; the next back press closes the screen.
        if (accountAdapter != null && accountAdapter.isEditable()) {
            exitEditMode();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView has to run before initTitleBar and initViews, because both look up views
        // by id in this layout.
        initStatusBar();
        setContentView(R.layout.manage_account_layout);
        initTitleBar();
        initViews();
    }

    /**
     * 初始化标题
     */
    private void initTitleBar() {
        titleBar = findViewById(R.id.title_bar);
        editAction = new TitleAction(R.string.account_manage_action_edit, this::onEditClicked);
        doneAction = new TitleAction(R.string.account_manage_action_done, this::onDoneClicked);
        titleBar.addRightAction(editAction);
        titleBar.addRightAction(doneAction);
        editAction.setTextColor(0xFF333333);
        doneAction.setTextColor(0xFF333333);
        // The screen starts in view mode, with Edit visible and Done hidden.
        titleBar.showAction(editAction);
        titleBar.hideAction(doneAction);
    }

    /**
     * 初始化view
     */
    private void initViews() {
        addAccountView = findViewById(R.id.ll_add);
        addAccountView.setOnClickListener(this::onAddClicked);

        // Accounts are loaded before the adapter is built, and this list becomes the adapter's
        // data.
        accountList = loadAllAccounts();

        accountAdapter = new AccountAdapter(this, accountList);
        // Item taps are routed to onItemClicked, which ignores them while editing.
        accountAdapter.setOnItemClickListener((BaseRecyclerAdapter.OnItemClickListener<AccountInfo>) (parent, view, data, position) -> ManageAccountsActivity.this.onItemClicked(parent, view, data, position));

        accountRecyclerView = findViewById(R.id.rv_accounts);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        DividerItemDecoration divider = new DividerItemDecoration(this, manager.getOrientation());
        divider.setDrawable(getResources().getDrawable(R.drawable.multi_accounts_divider_line));
        accountRecyclerView.setLayoutManager(manager);
        accountRecyclerView.addItemDecoration(divider);
        accountRecyclerView.setAdapter(accountAdapter);
    }

    /**
     * 加载所有用户列表
     *
     * @return
     */
    private List<AccountInfo> loadAllAccounts() {
        List<AccountInfo> accountList = null;
        ILoginService service = ServiceRouter.getInstance().getService(ILoginService.class);
        if (service != null) {
            Object result = service.getAllAccountInfos();
            // Only a List result is accepted. The cast is unchecked, so element types are not
            // verified here.
            if (result instanceof List) {
                accountList = (List<AccountInfo>) result;
            }
        }
        return accountList;
    }

    /**
     * 添加账号
     *
     * @param context Context
     */
    private void addAccount(Context context) {
        SessionUtil.trackControlClick(getUTPageName(), "add_account");
        // With no adapter the count is taken as 1, which allows the add. With 5 accounts listed, 5
        // < 6, so the login screen opens with add_new_account set to true. With 6 accounts, the
        // max-account dialog appears instead, and its confirm button enters edit mode so an
        // account can be deleted.
        int accountCount = accountAdapter != null ? accountAdapter.getItemCount() : 1;
        //当前用户数量小于6个，可以添加用户
        if (accountCount < 6) {
            Dragon.navigation(context
                    , NavUri.get().scheme(NavConfig.getScheme()).host(NavConfig.getHost()).path("login"))
                    .thenExtra()
                    .putBoolean("add_new_account", true).start();
        } else {
            DialogHelper.showMaxAccountDialog(context, new DialogImp.DialogImpListener() {
                @Override
                public void onConfirm(DialogImp dialogImp) {
                    dialogImp.dismiss();
                    invokeEnterEditMode(ManageAccountsActivity.this);
                }

                @Override
                public void onCancel(DialogImp dialogImp) {

                }
            });
        }
    }

    /**
     * 查找其他有效账户（除了当前账户）
     *
     * @param currentUserId 当前用户id
     * @return AccountInfo
     */
    private AccountInfo findOtherAccount(@NonNull String currentUserId) {
        // Returns the first account, in list order, whose user id differs from currentUserId. It
        // returns null for a null or empty list, or when every entry matches.
        if (accountList == null || accountList.isEmpty()) {
            return null;
        }

        for (AccountInfo accountInfo : accountList) {
            if (!TextUtils.equals(accountInfo.getUserId(), currentUserId)) {
                return accountInfo;
            }
        }

        return null;
    }

    /**
     * 删除账户
     *
     * @param userId String
     */
    private void removeAccountFromList(String userId) {
        // Only the first entry with a matching id is removed. The adapter is refreshed only when
        // something was removed, so an unknown id leaves both list and view unchanged.
        boolean exists = false;
        if (accountList != null && !accountList.isEmpty()) {
            Iterator<AccountInfo> iterator = accountList.iterator();

            while (iterator.hasNext()) {
                AccountInfo info = iterator.next();
                if (TextUtils.equals(info.getUserId(), userId)) {
                    iterator.remove();
                    exists = true;
                    break;
                }
            }
        }

        if (accountAdapter != null && exists) {
            accountAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 供内部类调用 {@link #enterEditMode()}
     */
    public static void invokeEnterEditMode(ManageAccountsActivity accountsActivity) {
        accountsActivity.enterEditMode();
    }

    /**
     * 管理账户页面，账户切换事件
     *
     * @param parent   父view
     * @param view     ItemView
     * @param data     数据
     * @param position index of items
     */
    private void onItemClicked(ViewGroup parent, View view, AccountInfo data, int position) {
        //非编辑状态下才可以切换
        if (!accountAdapter.isEditable()) {
            // The click is tracked as a switch even when the tapped row is the current account.
            SessionUtil.trackControlClick(getUTPageName(), "switch_account");
            //非当前账户才需要切换，当前账户不做任何操作
            if (!isCurrentUser(data.getUserId())) {
                switchToAccount(this, data);
            }
        }
    }

    /**
     * 供内部类调用 {@link #switchOrLogoutCurrentAccount()}
     */
    public static void invokeSwitchOrLogout(ManageAccountsActivity accountsActivity) {
        accountsActivity.switchOrLogoutCurrentAccount();
    }

    /**
     * 供内部类调用 {@link #showDeleteCurrentAccountDialog()}
     */
    public static void confirmRemoveCurrentAccount(ManageAccountsActivity accountsActivity) {
        accountsActivity.showDeleteCurrentAccountDialog();
    }

    /**
     * 供内部类调用 {@link #removeAccountFromList(String)}
     */
    public static void removeAccountFromAdapter(ManageAccountsActivity accountsActivity, String userId) {
        accountsActivity.removeAccountFromList(userId);
    }

    /**
     * 编辑事件，进入编辑状态
     *
     * @param view View
     */
    private void onEditClicked(View view) {
        enterEditMode();
    }

    /**
     * 切换账户操作
     *
     * @param accountInfo AccountInfo
     */
    private void switchToAccount(Context context, final AccountInfo accountInfo) {
        ILoginService service = ServiceRouter.getInstance().getService(ILoginService.class);
        if (service != null && accountInfo != null) {

            // On success the account state is reset and home is opened with CLEAR_TASK and
            // NEW_TASK, which drops this screen and the old task. On error nothing happens and the
            // user stays here.
            service.switchAccount(accountInfo.getUserId(), null, new ServiceResultListener() {
                @Override
                public void onSuccess(Object o) {
                    LoginStateHelper.resetAccountState();

                    // 重新跳转到home
                    ServiceRouter.getInstance()
                            .build("/launcher/main")
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .navigation(context);
                }

                @Override
                public void onError(String errorCode, String errorMessage) {

                }
            });
        }
    }

    /**
     * 切换到其他账户中，or 退出登录
     */
    private void switchOrLogoutCurrentAccount() {
        // The current account's id identifies the account being deleted and is excluded when
        // looking for a replacement.
        String currentUserId = AppRuntimeUtils.getCurrentAccountInfo().getUserId();

        //切换登录可用的账号
        AccountInfo otherAccount = findOtherAccount(currentUserId);
        // Deleting the only saved account leaves no account to switch to, so the user is logged
        // out instead.
        if (otherAccount != null) {
            removeAndSwitchTo(this, currentUserId, otherAccount);
        } else {
            //应该切换但已经没有备用的账户了
            logoutAllAccounts();
        }
    }

    /**
     * 删除并且切换到其他账户
     *
     * @param context          Context
     * @param currentUserId    当前用户ID
     * @param nextAccountInfo  下一个账户信息
     */
    private void removeAndSwitchTo(Context context, String currentUserId, AccountInfo nextAccountInfo) {
        ILoginService service = ServiceRouter.getInstance().getService(ILoginService.class);
        if (service != null && nextAccountInfo != null) {
            // The account is removed before the switch is attempted, and the removal's boolean
            // result is not checked.
            service.removeAccountInfo(currentUserId);

            service.switchAccount(nextAccountInfo.getUserId(), null, new ServiceResultListener() {
                @Override
                public void onSuccess(Object o) {
                    LoginStateHelper.resetAccountState();

                    // 重新跳转到home
                    ServiceRouter.getInstance()
                            .build("/launcher/main")
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .navigation(context);
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    // The current account is already gone from the saved list, so it is logged
                    // out rather than left active.
                    if (!TextUtils.isEmpty(errorMessage)) {
                        ToastUtil2.show(context, errorMessage);
                    }
                    logoutAllAccounts();
                }
            });
        }
    }

    /**
     * 退出登录
     */
    private void logoutAllAccounts() {
        // Local account state is reset before the service logout; without a login service, only
        // the reset happens.
        LoginStateHelper.resetAccountState();

        ILoginService service = ServiceRouter.getInstance().getService(ILoginService.class);
        if (service != null) {
            service.logout(null);
        }
    }

    /**
     * 进入到编辑状态
     */
    private void enterEditMode() {
        // utTracker
        SessionUtil.trackControlClick(getUTPageName(), "edit_account");

        // Setting editable rebinds every row, so each row shows its delete button.
        if (accountAdapter != null) {
            accountAdapter.setEditable(true);
        }
        if (titleBar != null) {
            titleBar.hideAction(editAction);
            titleBar.showAction(doneAction);
        }
    }

    /**
     * 退出编辑状态
     */
    private void exitEditMode() {
        if (accountAdapter != null) {
            accountAdapter.setEditable(false);
        }
        if (titleBar != null) {
            titleBar.hideAction(doneAction);
            titleBar.showAction(editAction);
        }
    }

    /**
     * 编辑完成事件
     *
     * @param view 标题栏 View
     */
    private void onDoneClicked(View view) {
        exitEditMode();
    }

    /**
     * 添加用户
     *
     * @param view View
     */
    private void onAddClicked(View view) {
        addAccount(ManageAccountsActivity.this);
    }

    /**
     * 判断是否为当前用户
     *
     * @param userId
     * @return boolean
     */
    private boolean isCurrentUser(String userId) {
        return isCurrentAccountStatic(this, userId);
    }

    /**
     * 判断是否为当前用户
     *
     * @param mActivity ManageAccountsActivity
     * @param userId    String
     * @return boolean
     */
    public static boolean isCurrentAccountStatic(ManageAccountsActivity mActivity, String userId) {
        // Compares against the runtime's current account. An empty current id never matches, so
        // with no signed-in user no row counts as current.
        String currentUserId = AppRuntimeUtils.getCurrentAccountInfo().getUserId();
        return !TextUtils.isEmpty(currentUserId) && TextUtils.equals(currentUserId, userId);
    }

    /**
     * 账户删除弹窗
     */
    private void showDeleteCurrentAccountDialog() {
        // Confirming dismisses the dialog, then switches to another account or logs out; cancel
        // leaves everything as it is.
        DialogHelper.showRemoveAccountDialog(this, new DialogImp.DialogImpListener() {
            @Override
            public void onConfirm(DialogImp dialog) {
                dialog.dismiss();
                invokeSwitchOrLogout(ManageAccountsActivity.this);
            }

            @Override
            public void onCancel(DialogImp dialog) {

            }
        });
    }

    /**
     * 切换账户列表适配
     */
    public class AccountAdapter extends BaseRecyclerAdapter<AccountInfo> {
        /**
         * Read on every bind to show or hide each row's delete button; toggled through
         * setEditable.
         */
        private boolean editable;
        /**
         * A single rounded-corner processor is built once and reused for every avatar, with a
         * radius of 36 dp converted to pixels.
         */
        private BitmapProcessor avatarProcessor = new RoundedCornersBitmapProcessor(ScreenUtils.dpToPx(36), 0);

        public AccountAdapter(Context context, List<AccountInfo> data) {
            super(context, R.layout.manage_account_item_layout, data);
        }

        public boolean isEditable() {
            return editable;
        }

        public void setEditable(boolean editable) {
            this.editable = editable;
            notifyDataSetChanged();
        }

        @Override
        public void convertView(RecyclerViewHolder holder, AccountInfo data) {
            Account account = data.getAccount();
            String countryName = data.getCountryName();
            holder.setText(R.id.tv_shop_name, account.shopName);
            holder.setText(R.id.tv_country, countryName);
            // The country icon is looked up from the country display name shown in the row.
            int countryResId = AccountStore.getInstance().getCountryIconRes(countryName);
            holder.setImageResource(R.id.iv_country, countryResId);

            // The check mark appears only on the signed-in account's row.
            boolean isSelectedAccount = isCurrentUser(data.getUserId());
            holder.setVisible(R.id.iv_selected, isSelectedAccount);
            ImageView imageView = (ImageView) holder.getView(R.id.iv_shop_avatar);
            // The avatar loads asynchronously, with the default shop logo shown while loading and
            // on failure.
            Phenix.instance().load(account.avatarUrl)
                    .placeholder(R.drawable.ic_shop_default_logo)
                    .error(R.drawable.ic_shop_default_logo)
                    .bitmapProcessors(avatarProcessor)
                    .into(imageView, 1.0F);

            holder.setVisible(R.id.fl_delete, editable);
            // The row's AccountInfo is stored as the delete button's tag, because the click
            // handler receives only the view and reads the account back from it.
            holder.setTag(R.id.fl_delete, data);
            holder.setOnClickListener(R.id.fl_delete, this::onDeleteClicked);
        }

        /**
         * 删除本地账户数据
         *
         * @param view delete icon
         */
        private void onDeleteClicked(View view) {
            SessionUtil.trackControlClick(getUTPageName(), "delete_account");

            AccountInfo accountInfo = (AccountInfo) view.getTag();
            String userId = accountInfo.getUserId();
            // Deleting the signed-in account first asks for confirmation, then switches away or
            // logs out. Any other account is removed from storage at once, and its row disappears
            // only when the service reports the removal succeeded.
            if (isCurrentAccountStatic(ManageAccountsActivity.this, userId)) {
                confirmRemoveCurrentAccount(ManageAccountsActivity.this);
            } else {
                ILoginService service = ServiceRouter.getInstance().getService(ILoginService.class);
                if (service != null && service.removeAccountInfo(userId)) {
                    removeAccountFromAdapter(ManageAccountsActivity.this, userId);
                }
            }
        }
    }
}
