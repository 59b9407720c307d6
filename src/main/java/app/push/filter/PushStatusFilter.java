/*
 * Accepts a message unless its chat body's ext map sets isPush to a false value; messages without
 * a chat body always pass.
 */
package app.push.filter;

import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.orm_common.model.ChatMessageBody;
import com.taobao.message.orm_common.model.MessageModel;

import java.util.Map;

public class PushStatusFilter implements MessageFilter {
    @Override
    public boolean accept(MessageModel message) {
        if (message.getBody() != null && message.getBody() instanceof ChatMessageBody) {
            // A missing key, or a value of another type such as Long, leaves this default in
            // place.
            boolean isPush = true; // default value is true

            Map<String, Object> ext = message.getBody().getExt();
            if (ext != null && ext.containsKey("isPush")) {
                Object value = ext.get("isPush");
                if (value instanceof String) {
                    // Boolean.valueOf ignores case, so "TRUE" gives true, but "yes" or "1" gives
                    // false.
                    isPush = Boolean.valueOf((String) value);
                } else if (value instanceof Boolean) {
                    isPush = (Boolean)  value;
                } else if (value instanceof Integer) {
                    // An Integer counts as true only when positive.
                    isPush = ((Integer) value > 0);
                }
            }
            MessageLog.d("notifyFilter", "message.pushStatus = " + isPush);
            return isPush;
        }

        return true;
    }
}
