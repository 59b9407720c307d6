/*
 * Returns one fixed localized string for every message, read through the Context held from
 * construction, without looking at the message or call context.
 */
package app.message.media;

import android.content.Context;

import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.ripple.IMessageSummaryTransform;

public class PlaceholderSummaryTransform implements IMessageSummaryTransform<MessageDO, CallContext> {

    public Context context;

    public PlaceholderSummaryTransform(Context context) {
        this.context = context;
    }

    @Override
    public String getSummary(MessageDO messageDO, CallContext callContext) {
        //用于会话列表等展示
        return this.context.getString(app.res.ResourceIdsSecondary.X0);
    }
}
