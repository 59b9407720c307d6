/*
 * Contract for binding one rich-content message into a reused holder at a given list position.
 */
package app.message.base;

import com.bralelix.android.seller.message.im.uicommon.model.MessageVO;
import com.bralelix.android.seller.message.msg.component.messageflow.message.rich.RichContent;

public interface MessageBinder {
    void bindItem(MessageViewHolder holder, MessageVO<RichContent> messageVO, int position);
}
