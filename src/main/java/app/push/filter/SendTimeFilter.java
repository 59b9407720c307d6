/*
 * Accepts a message only if it was sent within maxAge of the current timestamp.
 */
package app.push.filter;

import com.taobao.message.kit.util.TimeStamp;
import com.taobao.message.orm_common.model.MessageModel;

public class SendTimeFilter implements MessageFilter {
    public long maxAge;

    public SendTimeFilter(long maxAge) {
        this.maxAge = maxAge;
    }

    @Override
    public boolean accept(MessageModel message) {
        // A non-positive maxAge or send time turns the check off and accepts the message.
        if (maxAge <= 0 || message.getSendTime() <= 0) {
            return true;
        }

        long current = TimeStamp.getCurrentTimeStamp();
        // An age exactly equal to maxAge is still accepted.
        return (current - message.getSendTime()) <= maxAge;
    }
}
