/*
 * Builds a summary by putting a localized prefix string in front of the message's "txt" entry, and
 * falls back to a separate localized string when the message or its messageData is null.
 */
package app.message.media;

import android.content.Context;

import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.ripple.IMessageSummaryTransform;

import java.util.Map;

public class PrefixedTextSummaryTransform implements IMessageSummaryTransform<MessageDO, CallContext> {

    public Context context;

    public PrefixedTextSummaryTransform(Context context) {
        this.context = context;
    }

    @Override
    public String getSummary(MessageDO messageDO, CallContext callContext) {
        //用于会话列表等展示
        if (messageDO != null && messageDO.messageData != null) {
            Map<String, Object> messageData = messageDO.messageData;
            // A missing "txt" entry becomes the text "null" through String.valueOf, so the summary
            // is then the prefix followed by "null".
            String txt = String.valueOf(messageData.get("txt"));
            return this.context.getString(app.res.ResourceIdsSecondary.a1) + txt;
        }
        return this.context.getString(app.res.ResourceIdsSecondary.V0);
    }
}
