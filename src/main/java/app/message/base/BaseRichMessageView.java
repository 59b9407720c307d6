/*
 * Abstract base for rich card message views that hand row type, common binding and spacing to a
 * MessageAdapter built in onCreate with separate left and right row layouts. Each bind picks the
 * bubble background from direction and status, inflates the subclass content layout into the
 * bubble's inner ViewStub, then calls bindContent. onCreate must run before getType or
 * onBindViewHolder, since both use delegate. Content clicks reach every registered listener as a
 * message_click_content event.
 */
package app.message.base;

import android.view.ViewStub;

import com.bralelix.android.seller.message.im.uicommon.model.Event;
import com.bralelix.android.seller.message.im.uicommon.model.MessageVO;
import com.bralelix.android.seller.message.im.uicommon.model.MessageView;

import app.message.card.MessageCardRenderer;
import app.message.delegate.MessageAdapter;
import app.message.event.MessageClickListener;
import app.res.DrawableResources;
import app.res.ResourceIds;
import app.res.ResourceIdsPrimary;

import java.util.List;

public abstract class BaseRichMessageView<RichMessageContent extends MapConvertible, Holder extends MessageViewHolder>
        extends MessageView<RichMessageContent, Holder> implements MessageCardRenderer<RichMessageContent> {

    /**
     * Null until onCreate, which is why setTag checks it before use.
     */
    public MessageAdapter delegate;

    /**
     * Set by onBindMessageVOList and given to updateSpacing so spacing can consider neighbouring
     * messages.
     */
    public List<MessageVO> messageList;

    public BaseRichMessageView(String tag) {
        this.tag = tag;
    }

    @Override
    public int getType(MessageVO<RichMessageContent> messageVO, int position) {
        return delegate.getItemViewType(messageVO, position);
    }

    @Override
    public void onBindViewHolder(final Holder holder, MessageVO<RichMessageContent> messageVO, int position) {

        super.onBindViewHolder(holder, messageVO, position);

        if (holder != null) {
            delegate.bindMessage(holder,messageVO,position);
            delegate.updateSpacing(holder,messageList,position);

            if(messageVO.direction == 0){    // 发送
                // Status 2 on an outgoing message selects the failed bubble; any other status
                // keeps the normal outgoing bubble.
                if (messageVO.status == 2) {
                    holder.bubbleView.setBackgroundResource(DrawableResources.bubbleFailed);
                } else {
                    holder.bubbleView.setBackgroundResource(DrawableResources.bubbleOutgoing);
                }
            }else{  // 接收
                holder.bubbleView.setBackgroundResource(DrawableResources.bubbleIncoming);
            }

            /* 初始化ViewStub，bindContent */
            try {
                ViewStub innerStub = (ViewStub)holder.bubbleView.findViewById(ResourceIds.innerStubId);
                // After its first inflate a stub leaves the view tree, so on a reused holder this
                // lookup normally finds nothing and only bindContent runs on the content already
                // inflated.
                if(innerStub != null){
                    innerStub.setLayoutResource(getContentLayoutRes());
                    innerStub.inflate();
                }

                bindContent(holder, messageVO);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onBindMessageVOList(List<MessageVO> messageList) {
        this.messageList = messageList;
    }

    @Override
    public void onCreate(Host host) {
        super.onCreate(host);
        delegate = new MessageAdapter(host, getListenerList(), ResourceIdsPrimary.leftLayoutRes, ResourceIdsPrimary.rightLayoutRes, tag);
    }


    /**
     * 获取不同的卡片内容布局
     */
    abstract public int getContentLayoutRes();

    /**
     * 绑定不同的卡片内容的数据
     * @param holder 复用的view
     * @param messageVO 消息实体
     * */
    abstract public void bindContent(MessageViewHolder holder, MessageVO<RichMessageContent> messageVO);

    /**
     * The same event object goes to each listener in order; onEvent2 results are ignored, so no
     * listener stops the others.
     */
    public void notifyContentClick(MessageVO messageVO){
        Event<MessageVO> event = new Event("message_click_content",messageVO);
        for (MessageClickListener listener : getListenerList()) {
            listener.onEvent2(event);
        }
    }

    /**
     * 更改卡片样式
     */
    @Override
    public void setTag(String tag) {
        super.setTag(tag);
        // Before onCreate there is no delegate; onCreate later builds it from the tag field.
        if (this.delegate != null) {
            this.delegate.setMallType(tag);
        }
    }
}
