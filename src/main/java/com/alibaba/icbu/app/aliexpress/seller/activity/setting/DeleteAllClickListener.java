package com.alibaba.icbu.app.aliexpress.seller.activity.setting;

import android.view.View;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.alibaba.icbu.app.aliexpress.seller.util.DialogUtil;
import com.taobao.message.orm_common.model.DaoSession;
import com.taobao.message.ripple.db.DatabaseManager;

import app.account.UserSession;

/**
 * The IM settings page's "delete all conversations": empties the signed-in account's local chat
 * store, the message SDK's conversations and messages.
 */
class DeleteAllClickListener implements View.OnClickListener {
    private final ATMSetActivity page;

    DeleteAllClickListener(ATMSetActivity page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        DaoSession store = DatabaseManager.getInstance(UserSession.getMemberSeqOrGuest()).getSession();
        if (store != null) {
            store.getMessageModelDao().deleteAll();
            store.getSessionModelDao().deleteAll();
            DialogUtil.showToast(page, R.string.atm_set_deleted_all);
        }
    }
}
