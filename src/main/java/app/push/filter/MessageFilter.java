/*
 * Single-method predicate deciding whether a message model is accepted.
 */
package app.push.filter;

import com.taobao.message.orm_common.model.MessageModel;

public interface MessageFilter {
    boolean accept(MessageModel message);
}
