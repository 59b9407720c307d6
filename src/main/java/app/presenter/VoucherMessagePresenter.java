/*
 * Listens for message events and opens the seller view for a voucher message when its content is
 * clicked. The URL is the content's own seller URL when that is present. Otherwise it is the app
 * base URL joined with a remotely configured path whose voucher id placeholder is filled in.
 * Navigation starts from the context given at construction.
 */
package app.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.bralelix.android.seller.message.im.uicommon.model.Event;
import com.bralelix.android.seller.message.im.uicommon.model.MessagePresenter;
import com.bralelix.android.seller.message.im.uicommon.model.MessageVO;
import com.bralelix.android.seller.message.msg.component.messageflow.message.voucher.VoucherContent;
import com.bralelix.service.nav.Nav;
import com.taobao.orange.OrangeConfig;

import app.config.AppInfo;
import app.message.event.MessageClickListener;
import app.utils.NetUtils;

public class VoucherMessagePresenter extends MessagePresenter implements MessageClickListener {

    public Context context;

    public VoucherMessagePresenter(Context context) {
        this.context = context;
    }

    @Override
    public boolean onEvent2(Event event) {
        // event.name must be non-null, because a Java switch on a null string throws, and names
        // that match no case do nothing.
        switch (event.name) {
            case "message_click_content":
                // event.object must be a MessageVO whose content is a VoucherContent, or the casts
                // fail.
                MessageVO contentMessageVO = (MessageVO) event.object;
                if (contentMessageVO != null) {
                    jumpToSellerView((VoucherContent) contentMessageVO.content);
                }
                break;
        }
        // Returns false for every event.
        return false;
    }

    /**
     * Expects non-null content, which jumpToSellerView checks before calling. With an empty
     * appSellerUrl, voucherId 42 and the default path, the result ends in
     * /m/voucher/edit?promotionId=42 followed by the navbar parameter.
     */
    public final String buildSellerUrl(VoucherContent content) {
        if (!TextUtils.isEmpty(content.appSellerUrl)) {
            return content.appSellerUrl;
        } else {
            // Base URL plus the remotely configurable path, with the voucher id filled in
            return NetUtils.replaceWithEncoded(AppInfo.getInstance().getBaseUrl()
                    + OrangeConfig.getInstance().getConfig("msg_vouchers", "voucherSellerViewUrl",
                            "/m/voucher/edit?promotionId={voucher_id}&navbar=%7b%22visible%22%3afalse%7d+"),
                    "{voucher_id}", content.voucherId);
        }
    }

    public final void jumpToSellerView(VoucherContent content) {
        if (content == null) {
            return;
        }
        String sellerUrl = buildSellerUrl(content);
        Nav.from(context).toUri(sellerUrl);
    }
}
