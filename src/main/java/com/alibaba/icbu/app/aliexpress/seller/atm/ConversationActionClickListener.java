package com.alibaba.icbu.app.aliexpress.seller.atm;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alibaba.icbu.app.aliexpress.seller.atm.model.ConversationItem;
import com.alibaba.icbu.app.aliexpress.seller.util.StringUtil;

/** A conversation's row (its view tagged with the conversation): the older IM's chat with its contact. */
class ConversationActionClickListener implements View.OnClickListener {
    private final AtmConversationActivity activity;

    ConversationActionClickListener(AtmConversationActivity activity) {
        this.activity = activity;
    }

    /** Opens the chat with the contact, its kept messages read too, titled with the nick (else the id). */
    static void openChat(Activity activity, String contactId, String nick) {
        Intent intent = new Intent(activity, TalkingActivity.class);
        intent.putExtra("targetId", contactId);
        intent.putExtra("targetName", StringUtil.isEmpty(nick) ? contactId : nick);
        intent.putExtra("queryNickName", true);
        activity.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        ConversationItem item = (ConversationItem) v.getTag();
        openChat(activity, item.getConversationId(), item.getSession().getNickName());
    }
}
