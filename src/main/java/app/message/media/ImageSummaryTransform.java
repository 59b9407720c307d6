/*
 * Returns the summary text for image messages. getSummary ignores the message and the call
 * context, whose parameter name hides the field, and reads one string resource through the Context
 * stored at construction.
 */
package app.message.media;

import android.content.Context;

import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.ripple.IMessageSummaryTransform;

import app.res.ResourceIdsSecondary;

public class ImageSummaryTransform implements IMessageSummaryTransform<MessageDO, CallContext>{

    public Context context;

    public ImageSummaryTransform(Context context) {
        this.context = context;
    }

    @Override
    public String getSummary(MessageDO object, CallContext context) {
        return this.context.getString(ResourceIdsSecondary.image_message_summary);
    }
}
