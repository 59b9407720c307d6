/*
 * Returns the same localized string for every message, looked up through the Context given at
 * construction, so the message and call context passed in are never read.
 */
package app.message.media;

import android.content.Context;

import app.res.ResourceIdsSecondary;

import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.ripple.IMessageSummaryTransform;

public class DefaultSummaryTransform implements IMessageSummaryTransform<MessageDO, CallContext> {

    public Context context;

    public DefaultSummaryTransform(Context context) {
        this.context = context;
    }

    /**
     * Neither argument is dereferenced, so a null message or call context still yields the string.
     */
    @Override
    public String getSummary(MessageDO messageDO, CallContext callContext) {
        //用于会话列表等展示
        return this.context.getString(ResourceIdsSecondary.Y0);
    }
}
