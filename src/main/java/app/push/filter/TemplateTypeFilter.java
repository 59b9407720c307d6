/*
 * Rejects chat messages whose template type is 2; unlike the other body-based filters, it also
 * rejects messages without a chat body.
 */
package app.push.filter;

import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.orm_common.model.ChatMessageBody;
import com.taobao.message.orm_common.model.MessageModel;

public class TemplateTypeFilter implements MessageFilter {
    @Override
    public boolean accept(MessageModel message) {
        if (message.getBody() != null && message.getBody() instanceof ChatMessageBody) {
            MessageLog.d("notifyFilter", "templateType = " + message.getBody().getTemplateType());
            return (message.getBody().getTemplateType() != 2);
        }
        
        return false;
    }
}
