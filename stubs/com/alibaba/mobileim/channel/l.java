package com.alibaba.mobileim.channel;

import com.alibaba.mobileim.channel.event.ResultNotifier;

import org.json.JSONException;
import org.json.JSONObject;

import appcontext.AppContextHolder;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopBuilder;

/**
 * Stand-in for the IM channel SDK's account search (its obfuscated name). No IM server is to be had and
 * no file names the search's packet, so the account is asked of the replacement gateway server
 * (`mtop.im.atm.account.search`, a name of the stand-in's own) on a thread of its own: a found account
 * is told as its long id and nick, none as no result, a failure as code 0 and the server's message.
 */
public final class l {
    private static final l INSTANCE = new l();

    public static l a() {
        return INSTANCE;
    }

    public void a(AccountContext channel, final String account, final ResultNotifier callback) {
        new Thread("im account search") {
            @Override
            public void run() {
                MtopRequest request = new MtopRequest();
                request.setApiName("mtop.im.atm.account.search");
                request.setVersion("1.0");
                request.setNeedEcode(true);
                request.setNeedSession(true);
                try {
                    request.setData(new JSONObject().put("account", account).toString());
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                MtopResponse answer = new MtopBuilder(Mtop.instance(AppContextHolder.getContext()), request, null)
                        .syncRequest();
                JSONObject data = answer.getDataJsonObject();
                if (!answer.isApiSuccess()) {
                    callback.onResult(0, answer.getRetMsg());
                } else if (data == null || data.optJSONObject("account") == null) {
                    callback.onResult();
                } else {
                    JSONObject found = data.optJSONObject("account");
                    callback.onResult(found.optString("accountId"), found.optString("nickName"));
                }
            }
        }.start();
    }
}
