/*
 * Returns the "txt" entry of messageData as the summary, or a localized fallback string when the
 * message or its messageData is null.
 */
package app.message.media;

import android.content.Context;

import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.ripple.IMessageSummaryTransform;

import java.util.Map;

public class TextSummaryTransform implements IMessageSummaryTransform<MessageDO, CallContext> {

    public Context context;

    public TextSummaryTransform(Context context) {
        this.context = context;
    }

    @Override
    public String getSummary(MessageDO messageDO, CallContext callContext) {
        //用于会话列表等展示
        if (messageDO != null && messageDO.messageData != null) {
            Map<String, Object> messageData = messageDO.messageData;
            // If "txt" is absent the result is the text "null", since String.valueOf turns a null
            // value into that string.
            return String.valueOf(messageData.get("txt"));
        }
        return this.context.getString(app.res.ResourceIdsSecondary.V0);
    }
}
