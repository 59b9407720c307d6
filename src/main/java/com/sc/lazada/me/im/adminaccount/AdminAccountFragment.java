/*
 * Shows a pull-to-refresh list of accounts, lets the user pick at most one, and after a confirm
 * dialog asks the presenter to save it as the chat admin account. The fragment implements the view
 * contract, so the presenter answers loads through showAdminAccount and saves through
 * saveAdminAccount. Views are created in onCreateView and the first load starts in
 * onActivityCreated, so callbacks always find the views ready. When the loaded data already has an
 * admin, the checkboxes, warning and submit button are hidden and the list is read-only in
 * practice.
 */
package com.sc.lazada.me.im.adminaccount;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.module.me.core.R;
import app.module.me.core.im.adminaccount.AdminAccountInfo;
import app.module.me.core.im.adminaccount.AdminAccountPresenter;
import app.platform.base.common.kit.ui.toast.ToastUtil2;

import com.global.seller.center.middleware.ui.mvp.MVPBaseFragment;
import com.global.seller.center.middleware.ui.view.DialogImp;
import com.global.seller.center.middleware.ui.view.recyclerview.BaseRecyclerAdapter;
import com.taobao.qui.component.refresh.CoPullToRefreshView;

/**
 * 管理员
 */
public class AdminAccountFragment extends MVPBaseFragment<AdminAccountPresenter> implements IAdminAccountContracts.IView {

    private RecyclerView accountList;
    private CoPullToRefreshView pullToRefresh;
    private TextView submitButton, warnText;

    private AdminAccountListAdapter adapter;

    /**
     * Zero means nothing is selected, and onSubmitClicked only acts on values above zero.
     */
    private long selectedAccountId = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.setting_im_adminaccount, container, false);

        warnText = view.findViewById(R.id.adminaccount_warn);

        submitButton = view.findViewById(R.id.adminaccount_submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmitClicked();
            }
        });

        pullToRefresh = view.findViewById(R.id.adminaccount_pull);

        accountList = view.findViewById(R.id.adminaccount_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        accountList.setLayoutManager(layoutManager);

        // The adapter starts empty with checkboxes hidden, and showAdminAccount sets the real
        // visibility once data arrives.
        adapter = new AdminAccountListAdapter(getContext(), null, true);
        accountList.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object data, int position) {
                AdminAccountInfo.Account accountItem = (AdminAccountInfo.Account)data;
                // Tapping a checked row toggles it off, so the selection can be cleared as well as
                // changed.
                boolean checked = !accountItem.isChecked();
                accountItem.setChecked(checked);
                // Runs after setChecked and skips the tapped item, so that item keeps its new
                // state while every other row is unchecked, which keeps the selection single.
                adapter.clearOtherChecks(accountItem);

                if (checked) {
                    selectedAccountId = accountItem.getUserId();
                } else {
                    selectedAccountId = 0;
                }

                // Submit stays enabled only while some row is checked.
                submitButton.setEnabled(checked);
                // A full refresh is needed because rows other than the tapped one may have lost
                // their check.
                adapter.notifyDataSetChanged();
            }
        });

        pullToRefresh.setOnRefreshListener(new CoPullToRefreshView.OnRefreshListener() {
            @Override
            public void onPullDown() {
                // Pull down reloads from the start of the list.
                presenter.loadAdminAccount();
            }

            @Override
            public void onPullUp() {
                // Pull up asks for the next page, and it is only possible while the footer is
                // enabled in showAdminAccount.
                presenter.loadAdminAccountPage();
            }
        });

        return view;
    }

    @Override
    public AdminAccountPresenter createPresenter() {
        return new AdminAccountPresenter();
    }

    /**
     * 点击提交按钮
     */
    public void onSubmitClicked() {
        // Taps with no selection do nothing, so the dialog never offers to save id zero.
        if (selectedAccountId > 0) {
            showSaveConfirmDialog();
        }
    }

    /**
     * 显示选号"确认"弹窗
     */
    private void showSaveConfirmDialog() {
        DialogImp.DialogImpListener dialogListener = new DialogImp.DialogImpListener() {
            @Override
            public void onCancel(DialogImp dialog) {
                dialog.dismiss();
            }

            @Override
            public void onConfirm(DialogImp dialog) {
                // The id is read when the user confirms, so it is the selection current at that
                // moment.
                presenter.saveAdminAccount(selectedAccountId);
                dialog.dismiss();
            }
        };

        DialogImp.DialogBuilder dialogBuilder = new DialogImp.DialogBuilder();
        dialogBuilder.setTitle(getString(R.string.lazada_setting_im_adminaccount_tip_title));
        dialogBuilder.setContent(getString(R.string.lazada_setting_im_adminaccount_tip_content));
        dialogBuilder.setCancel(getContext().getResources().getString(R.string.lazada_me_no), dialogListener);
        dialogBuilder.setConfirm(getContext().getResources().getString(R.string.lazada_feedback_submit_text), dialogListener);
        dialogBuilder.create(getContext()).show();
    }

    @Override
    public void showAdminAccount(AdminAccountInfo admins, boolean multiPage) {
        if (admins != null) {
            warnText.setVisibility(admins.hasAdmin() ? View.GONE : View.VISIBLE);
            submitButton.setVisibility(admins.hasAdmin() ? View.GONE : View.VISIBLE);
            adapter.setCheckBoxHidden(admins.hasAdmin());
            adapter.setData(admins.getAccounts());
        } else {
            // A null result on a later page leaves the rows already shown in place, and only a
            // null first load clears the list.
            if (!multiPage) {
                warnText.setVisibility(View.GONE);
                submitButton.setVisibility(View.GONE);
                adapter.setData(null);
            }
        }

        // The footer is turned on only while the presenter reports more pages, and refreshComplete
        // ends the spinner for either gesture.
        pullToRefresh.setEnableFooter(presenter.HasNext());
        pullToRefresh.refreshComplete();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load happens here rather than in onCreateView so that every view field used by
        // showAdminAccount is already assigned.
        presenter.loadAdminAccount();
    }

    @Override
    public void saveAdminAccount(boolean successful) {
        if (successful) {
            ToastUtil2.showSuccessToast(getContext(), getResources().getString(R.string.lazada_setting_im_adminaccount_tip_success));
            // After a successful save the list is reloaded so that the rows and the controls show
            // the saved state.
            presenter.loadAdminAccount();
        } else {
            ToastUtil2.showErrorToast(getContext(), getString(R.string.lazada_me_imsavefailed));
        }
    }
}
