/*
 * Renders the home account card, with the shop avatar, shop name and fan count, and a drop-down
 * popup that lists the signed-in accounts for switching, adding or managing them. onCreateView
 * inflates the card and wires its clicks, while bindData and updateView fill in the fan count.
 * Tapping the shop name or the fan count toggles the popup through the arrow's selected state,
 * which the popup's dismiss listener clears again. The popup and its adapter are built on the
 * first show and then reused, with freshly loaded account data each time. Picking another account
 * switches the session and restarts the launcher task.
 */
package com.global.seller.center.home.widgets.account_info;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import lib.router.core.api.entry.Router;
import lib.common.base.core.module.account.country.AccountStore;
import lib.common.base.core.module.account.dialog.AccountDialogs;
import lib.common.base.core.home.R;
import lib.common.base.core.home.widgets.account.AccountInfoPresenter;
import lib.common.base.core.foundation.business.session.AccountSwitchHandler;
import lib.common.base.core.foundation.config.AppConfig;
import lib.common.base.core.foundation.config.runtime.AppRuntimeUtils;
import lib.common.base.core.foundation.config.display.ScreenUtils;
import lib.common.base.core.foundation.log.LogUtil;
import lib.common.base.core.foundation.track.SessionUtil;
import lib.common.base.core.foundation.ui.toast.ToastUtil2;

import com.alibaba.fastjson.JSON;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.global.seller.center.business.dynamic.framework.WidgetClickListener;
import com.global.seller.center.business.dynamic.framework.base.BaseWidget;
import com.global.seller.center.foundation.login.multi_account.AccountInfo;
import com.global.seller.center.foundation.router.service.ServiceResultListener;
import com.global.seller.center.foundation.router.service.login.ILoginService;
import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.foundation.session.domain.Account;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.middleware.ui.view.DialogImp;
import com.global.seller.center.middleware.ui.view.recyclerview.BaseRecyclerAdapter;
import com.global.seller.center.middleware.ui.view.recyclerview.RecyclerViewHolder;
import com.taobao.phenix.bitmap.BitmapProcessor;
import com.taobao.phenix.compat.effects.RoundedCornersBitmapProcessor;
import com.taobao.phenix.intf.Phenix;

import java.util.List;

public class AccountInfoWidget extends BaseWidget implements AccountInfoContract.View {
    /**
     * Callbacks for the popup's add, manage and dismiss actions; the widget supplies its own
     * implementation in actionListener.
     */
    public interface IAccountActionListener {
        void onAddAccount();
        void onManageAccount();
        void onDismiss();
    }

    private ImageView avatarImage;
    private TextView nameView;
    private TextView fansNumView;

    private LinearLayout moreDataLayout;
    private LinearLayout shopNameLayout;
    private ImageView arrowView;
    private PopupWindow popupWindow;
    private BaseRecyclerAdapter<AccountInfo> accountAdapter;

    /**
     * A selected arrow means the popup is open, so a second tap only dismisses it; a missing arrow
     * also only dismisses. Otherwise the arrow is marked selected first, then the accounts are
     * reloaded and the popup is anchored to rootView.
     */
    private View.OnClickListener popupClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (arrowView == null || arrowView.isSelected()) {
                dismissPopup();
                return;
            }

            arrowView.setSelected(true);

            // Accounts are reloaded from the login service on every open, so additions or switches
            // since the last show appear; the list may be null.
            List<AccountInfo> listData = loadAccountInfos();
            showPopup(context, rootView, actionListener, listData);
        }
    };

    /**
     * Actions run from inside the popup; add and manage record a homepage event before navigating.
     */
    private IAccountActionListener actionListener = new IAccountActionListener() {
        @Override
        public void onAddAccount() {
            SessionUtil.trackEvent("Page_homepage_v2", "add_account");

            boolean canAddAccount = true;
            // The count comes from the popup's adapter and falls back to 1 when it was never
            // built, which allows adding. With 6 or more rows, for example 6, the limit dialog is
            // shown instead of the login page.
            int accountCount = accountAdapter != null? accountAdapter.getItemCount(): 1;
            if (accountCount >= 6) {
                canAddAccount = false;
            }

            if (canAddAccount) {
                // Builds the login URI from the configured scheme and host and sets the
                // add_new_account extra to true.
                Dragon.navigation(context,
                        NavUri.get().scheme(AppConfig.getScheme()).host(AppConfig.getHost()).path("login"))
                        .thenExtra()
                        .putBoolean("add_new_account", true)
                        .start();
            } else {
                // Confirming the limit dialog dismisses it and opens account management;
                // cancelling does nothing.
                AccountDialogs.showAccountLimitDialog(context, new DialogImp.DialogImpListener() {
                    @Override
                    public void onConfirm(DialogImp dialog) {
                        dialog.dismiss();
                        Router.getInstance().build("/account/manage")
                                .navigation(context);
                    }

                    @Override
                    public void onCancel(DialogImp dialog) {}
                });
            }
        }

        @Override
        public void onManageAccount() {
            SessionUtil.trackEvent("Page_homepage_v2", "manage_account");
            Router.getInstance().build("/account/manage")
                    .navigation(context);
        }

        @Override
        public void onDismiss() {
            // Clearing the selected state lets the next tap on the shop name open the popup again
            // instead of dismissing it.
            if (arrowView != null) {
                arrowView.setSelected(false);
            }
        }
    };


    /**
     * Returns null when the login service is missing or returns something that is not a List; the
     * cast is unchecked, so element types are not verified here.
     */
    private List<AccountInfo> loadAccountInfos() {
        ILoginService loginService = Router.getInstance().getService(ILoginService.class);
        if (loginService != null) {
            Object object = loginService.getAllAccountInfos();
            if (object instanceof List) {
                return (List<AccountInfo>) object;
            }
        }

        return null;
    }

    public AccountInfoWidget(Context context, WidgetClickListener clickListener) {
        super(context, "AccountInfoWidget", clickListener);

        presenter = new AccountInfoPresenter(this);
    }

    /**
     * Does nothing when the popup was never created or is already hidden.
     */
    private void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private void onMoreDataClick(View view) {
        // Forwards the tap to the widget's click listener with a null payload and the code 102.
        clickListener.onClick(view, null, 102);
    }

    private void onAccountItemClick(String currentUserId, ViewGroup viewGroup, View itemView, AccountInfo item, int position) {
        // Tapping the current account does nothing and leaves the popup open; any other account
        // starts a switch and closes the popup.
        if (!TextUtils.equals(item.getUserId(), currentUserId)) {
            switchAccount(context, item);
            dismissPopup();
        }
    }

    private void onAddAccountClick(IAccountActionListener actionListener, View view) {
        // The popup is dismissed before the action runs, which also clears the arrow through the
        // dismiss listener.
        dismissPopup();

        if (actionListener != null) {
            actionListener.onAddAccount();
        }
    }

    private void onManageAccountClick(IAccountActionListener actionListener, View view) {
        dismissPopup();

        if (actionListener != null) {
            actionListener.onManageAccount();
        }
    }

    private void onSpaceClick(View view) {
        dismissPopup();
    }

    /**
     * Nothing is shown without a context or anchor view. The first call builds the popup, list and
     * click handlers; later calls only refresh the adapter's data.
     */
    private void showPopup(Context context, View targetView, IAccountActionListener actionListener, List<AccountInfo> listData) {
        if (context == null || targetView == null) {
            return;
        }
        if (popupWindow == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View viewGroup = inflater.inflate(R.layout.home_multi_account_layout, null);
            popupWindow = new PopupWindow(viewGroup, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setOutsideTouchable(false);
            // The dismiss listener runs however the popup closes, so the arrow is always reset
            // through onDismiss.
            popupWindow.setOnDismissListener(() -> {
                if (actionListener != null) {
                    actionListener.onDismiss();
                }
            });

            RecyclerView recyclerView = viewGroup.findViewById(R.id.rv_accounts);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, layoutManager.getOrientation());
            dividerItemDecoration.setDrawable(context.getResources().getDrawable(R.drawable.multi_accounts_divider_line));
            // The current user id is captured once, when the popup is built, and is used both for
            // the row check marks and for the click handler. It is not refreshed on later shows.
            final String currentUserId = AppRuntimeUtils.getInstance().getUserId();
            // A single 36dp rounded-corner processor is shared by every row's avatar load.
            final BitmapProcessor roundedCornersBitmapProcessor = new RoundedCornersBitmapProcessor(ScreenUtils.dpToPx(36), 0);
            // Each row shows the shop name, the country with its icon, and the avatar with the
            // default logo as placeholder and on error. The check mark is visible only for the
            // account whose user id matches the captured one; INVISIBLE rather than GONE keeps its
            // space reserved.
            accountAdapter = new BaseRecyclerAdapter<AccountInfo>(context, R.layout.home_account_item_layout, listData) {
                @Override
                public void convertView(RecyclerViewHolder holder, AccountInfo item) {
                    Account account = item.getAccount();
                    String countryName = item.getCountryName();
                    holder.setText(R.id.tv_shop_name, account.shopName);
                    holder.setText(R.id.tv_country, countryName);

                    int res = AccountStore.getInstance().getCountryIconRes(countryName);
                    holder.setImageResource(R.id.iv_country, res);

                    boolean isSelected = TextUtils.equals(currentUserId, item.getUserId());
                    holder.getView(R.id.iv_selected).setVisibility(isSelected? View.VISIBLE: View.INVISIBLE);

                    ImageView avatar = (ImageView) holder.getView(R.id.iv_shop_avatar);
                    Phenix.instance().load(account.avatarUrl)
                            .placeholder(R.drawable.ic_shop_default_logo)
                            .error(R.drawable.ic_shop_default_logo)
                            .bitmapProcessors(roundedCornersBitmapProcessor)
                            .into(avatar, 1.0f);
                }
            };
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addItemDecoration(dividerItemDecoration);
            recyclerView.setAdapter(accountAdapter);
            // Row clicks compare against the same captured current user id.
            accountAdapter.setOnItemClickListener((viewGroup1, itemView, item, position) -> onAccountItemClick(currentUserId, viewGroup1, itemView, item, position));

            ((TextView) viewGroup.findViewById(R.id.tv_add)).setOnClickListener(view -> onAddAccountClick(actionListener, view));
            ((TextView) viewGroup.findViewById(R.id.tv_manage)).setOnClickListener(view -> onManageAccountClick(actionListener, view));
            // Taps on the vw_space area only close the popup.
            viewGroup.findViewById(R.id.vw_space).setOnClickListener(view -> onSpaceClick(view));
        }

        // Data is replaced and the popup shown only while it is hidden; an already-showing popup
        // keeps its list. The show_accounts event is still recorded on every call that passes the
        // null checks.
        if (popupWindow != null && !popupWindow.isShowing()) {
            // listData may be null when loadAccountInfos found no list.
            accountAdapter.setData(listData);
            popupWindow.showAsDropDown(targetView);
        }

        // 多账号界面展示次数埋点
        SessionUtil.trackEvent("Page_homepage_v2", "show_accounts");
    }

    /**
     * The switch event is recorded before the service and null checks, so it counts even when no
     * switch is requested. On success the switch handler runs, and the launcher main route opens
     * with CLEAR_TASK and NEW_TASK, replacing the activity stack. On error the message is shown as
     * a toast.
     */
    private void switchAccount(Context context, AccountInfo accountInfo) {
        // 切换账号次数埋点
        SessionUtil.trackEvent("Page_homepage_v2", "switch_account");
        ILoginService loginService = Router.getInstance().getService(ILoginService.class);
        if (loginService == null || accountInfo == null) {
            return;
        }
        loginService.switchAccount(accountInfo.getUserId(), null, new ServiceResultListener() {
            @Override
            public void onSuccess(Object result) {
                AccountSwitchHandler.onAccountSwitched();
                Router.getInstance().build("/launcher/main")
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .navigation(context);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                ToastUtil2.show(context, errorMsg);
            }
        });
    }

    @Override
    public void bindData() {
        LogUtil.debug("dynamic_fw", logTag, "bindData()");
        // Reparses the stored model from its string form into the same entity shape that the
        // network path parses from the "model" field.
        AccountInfoEntity accountInfoEntity = JSON.parseObject(widgetEntity.data.model.toString(), AccountInfoEntity.class);
        updateView(accountInfoEntity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup) {
        LogUtil.debug("dynamic_fw", logTag, "onCreateView()");

        rootView = inflater.inflate(R.layout.account_info_layout, viewGroup, false);

        //更改骨架屏图标圆角样式
        avatarImage = rootView.findViewById(R.id.avatar);
        // The avatar is loaded 100 ms after creation from the runtime avatar URL, with a 36dp
        // rounded-corner processor and the default shop logo as placeholder and on error.
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                String avatarUrl = AppRuntimeUtils.getInstance().getAvatarUrl();
                Phenix.instance().load(avatarUrl)
                        .placeholder(R.drawable.ic_shop_default_logo)
                        .error(R.drawable.ic_shop_default_logo)
                        .bitmapProcessors(new RoundedCornersBitmapProcessor(ScreenUtils.dpToPx(36), 0))
                        .into(avatarImage, 1.0f);
            }
        }, 100);

        nameView = rootView.findViewById(R.id.name);
        // The shop name comes from the login session rather than the widget data, so it is set
        // only here.
        nameView.setText(LoginModule.getInstance().getShopName());

        fansNumView = rootView.findViewById(R.id.fans_num);

        moreDataLayout = rootView.findViewById(R.id.more_data);
        moreDataLayout.setOnClickListener(view -> onMoreDataClick(view));

        shopNameLayout = rootView.findViewById(R.id.ll_shop_name);
        arrowView = rootView.findViewById(R.id.iv_account_arrow);

        // Both the shop name row and the fan count open the same popup toggle.
        shopNameLayout.setOnClickListener(popupClickListener);
        fansNumView.setOnClickListener(popupClickListener);

        super.onCreateView(inflater, viewGroup);
        return rootView;
    }

    @Override
    public void updateView(AccountInfoEntity entity) {
        LogUtil.debug("dynamic_fw", logTag, "updateView()");

        // A null entity records a home widget failure alarm and leaves the current fan count text
        // unchanged.
        if (entity == null) {
            AppMonitor.Alarm.commitFail("Page_homepage_v2", "home_widget_error", "account_info", "");
            return;
        }

        String fansUnit = context.getResources().getString(R.string.new_home_account_info_fans);
        // An empty or missing count is shown as "0 " followed by the localized fans unit.
        // Otherwise the raw string is used, so "1.2k" shows as "1.2k " plus the unit.
        if (TextUtils.isEmpty(entity.fansNum)) {
            fansNumView.setText("0 " + fansUnit);
        } else {
            fansNumView.setText(entity.fansNum + " " + fansUnit);
        }
    }
}
