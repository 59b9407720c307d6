/*
 * Abstract base like the rich variant, but its MessageAdapter gets one shared layout for both
 * sides and no bubble background is set here. Binding runs delegate binding, spacing against the
 * stored message list, one-time inflation of the subclass content layout into the inner ViewStub,
 * then bindContent. onCreate must precede getType and binding because both use the delegate.
 */
package app.message.base;

import android.view.ViewStub;

import com.bralelix.android.seller.message.im.uicommon.model.MessageVO;
import com.bralelix.android.seller.message.im.uicommon.model.MessageView;

import app.message.card.MessageCardRenderer;
import app.message.delegate.MessageAdapter;
import app.res.ResourceIds;
import app.res.ResourceIdsPrimary;

import java.util.List;

public abstract class BaseStubMessageView<RichMessageContent extends MapConvertible, Holder extends MessageViewHolder>
        extends MessageView<RichMessageContent, Holder> implements MessageCardRenderer<RichMessageContent> {

    /**
     * Null until onCreate builds it.
     */
    public MessageAdapter delegate;

    public List<MessageVO> messageList;

    public BaseStubMessageView(String tag) {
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
            // Uses the list from onBindMessageVOList; before that call it is null.
            delegate.updateSpacing(holder,messageList,position);

            /* 初始化ViewStub，bindContent */
            try {
                ViewStub innerStub = (ViewStub)holder.bubbleView.findViewById(ResourceIds.innerStubId);
                // Once inflated, the stub is gone from the tree, so on a reused holder this is
                // normally null and only bindContent runs.
                if(innerStub != null){
                    innerStub.setLayoutResource(getContentLayoutRes());
                    innerStub.inflate();
                }

                bindContent(holder, messageVO);
            }catch (Exception e){
                // Failures are only printed; the delegate binding above has already been applied.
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
        // The same layout resource is given for left and right rows, so incoming and outgoing
        // messages share one layout.
        delegate = new MessageAdapter(host, getListenerList(),
                ResourceIdsPrimary.sharedLayoutRes,ResourceIdsPrimary.sharedLayoutRes,tag);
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
}
