/*
 * Holds its page only to show a toast. Of the three TextWatcher callbacks only onTextChanged acts,
 * and it never changes or blocks the text.
 */
package com.alibaba.icbu.app.aliexpress.seller.activity.ae;

import android.text.Editable;
import android.text.TextWatcher;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.alibaba.icbu.app.aliexpress.seller.util.BackKeyHandler;
import com.alibaba.icbu.app.aliexpress.seller.util.DialogUtil;

/** Warns while the reply is typed, as sending it would, that a site message takes no Chinese. */
class ChatInputWatcher implements TextWatcher {
    private final AEMessageDetailActivity activity;

    ChatInputWatcher(AEMessageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only the count characters just put in at start are checked, so text already in the box
        // does not warn again, and a deletion (count 0) is skipped; typing one character at
        // position 3 checks s from 3 to 4.
        if (count > 0 && BackKeyHandler.containsChinese(s.subSequence(start, start + count).toString())) {
            DialogUtil.showToast(activity, R.string.ae_no_chinese);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
