/*
 * Binds account rows (checkbox, title, subtitle) for the admin account list and supports single
 * selection. The fragment toggles an item's checked flag and calls clearOtherChecks, and the
 * checked state lives on the account objects themselves, not in the adapter.
 */
package com.sc.lazada.me.im.adminaccount;

import android.content.Context;

import app.module.me.core.R;
import app.module.me.core.im.adminaccount.AdminAccountInfo;

import com.global.seller.center.middleware.ui.view.recyclerview.BaseRecyclerAdapter;
import com.global.seller.center.middleware.ui.view.recyclerview.RecyclerViewHolder;

import java.util.List;

public class AdminAccountListAdapter extends BaseRecyclerAdapter<AdminAccountInfo.Account> {
    /**
     * This applies to every row at once, and a change takes effect the next time rows are bound.
     */
    private boolean checkBoxHidden;

    public AdminAccountListAdapter(Context context, List<AdminAccountInfo.Account> data, boolean hidden) {
        super(context, R.layout.setting_im_adminaccount_item, data);
        checkBoxHidden = hidden;
    }

    @Override
    public void convertView(RecyclerViewHolder holder, AdminAccountInfo.Account data) {
        holder.setVisible(R.id.adminaccount_item_check_box, !checkBoxHidden);
        // The checkbox only mirrors the model's flag, and clicks are handled by the item click
        // listener.
        holder.setChecked(R.id.adminaccount_item_check_box, data.isChecked());
        holder.setText(R.id.adminaccount_item_title, data.getTitle());
        holder.setText(R.id.adminaccount_item_subtitle, data.getSubtitle());
    }

    /**
     * Accounts are compared by reference, so only that exact object keeps its flag. A null
     * argument unchecks every row.
     */
    public void clearOtherChecks(AdminAccountInfo.Account exception) {
        if (getItemCount() > 0) {
            for (AdminAccountInfo.Account account : getData()) {
                if (exception != account) {
                    account.setChecked(false);
                }
            }
        }
    }

    public void setCheckBoxHidden(boolean hidden) {
        checkBoxHidden = hidden;
    }
}
