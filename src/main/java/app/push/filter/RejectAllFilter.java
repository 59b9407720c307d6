/*
 * Filter that rejects every message, whatever its content.
 */
package app.push.filter;

import com.taobao.message.orm_common.model.MessageModel;

public class RejectAllFilter implements MessageFilter {
    @Override
    public boolean accept(MessageModel message) {
        return false;
    }
}
