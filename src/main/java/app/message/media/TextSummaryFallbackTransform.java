/*
 * Uses the message's "txt" entry as its summary, and uses a localized fallback string only when
 * the message or its messageData is null.
 */
package app.message.media;

import android.content.Context;

import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.ripple.IMessageSummaryTransform;

import java.util.Map;

public class TextSummaryFallbackTransform implements IMessageSummaryTransform<MessageDO, CallContext> {

    public Context context;

    public TextSummaryFallbackTransform(Context context) {
        this.context = context;
    }

    @Override
    public String getSummary(MessageDO messageDO, CallContext callContext) {
        //用于会话列表等展示
        if (messageDO != null && messageDO.messageData != null) {
            Map<String, Object> messageData = messageDO.messageData;
            // A messageData without a "txt" key still returns the text "null" rather than the
            // fallback.
            return String.valueOf(messageData.get("txt"));
        }
        return this.context.getString(app.res.ResourceIdsSecondary.V0);
    }
}
