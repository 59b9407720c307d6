/*
 * Renders messages whose type string is "10004" as rich bubbles, either a product card
 * (contentType 2) or an order card (contentType 1). onCreate must run first, because it builds the
 * MessageAdapter that the other methods use to bind, space, create holders and assign view types.
 * getType sorts each message into a kind from its content type and direction, and caches a two-way
 * mapping between kinds and the renderer's view types. onCreateViewHolder reads that mapping back
 * to choose the seller or buyer layout. onBindViewHolder fills the chosen layout, inflating a
 * ViewStub on first use.
 */
package app.message.rich;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bralelix.android.seller.message.im.uicommon.model.MessageVO;
import com.bralelix.android.seller.message.im.uicommon.model.MessageView;
import com.bralelix.android.seller.message.msg.component.messageflow.message.rich.RichContent;
import com.bralelix.android.seller.message.msg.view.viewwraper.MessageUrlImageView;

import app.account2.AppConfig;
import app.message.base.BaseMessageView;
import app.message.base.MessageBinder;
import app.message.base.MessageViewHolder;
import app.message.delegate.MessageAdapter;
import app.res.DrawableResources;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.theme2.ServiceRegistry;
import app.theme2.UploadServiceProvider2;

import java.util.Map;

public class MessageRichAdapter extends BaseMessageView<RichContent, MessageViewHolder> {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Null until onCreate runs.
     */
    public MessageAdapter contentRenderer;
    /**
     * When true, order cards show the status row even if AppConfig is not ready.
     */
    public boolean hideDetails = false;
    /**
     * This map and kindToViewType are filled together in getType. SparseIntArray.get returns 0 for
     * a missing key, so 0 reads both as kind 0 and as not cached.
     */
    public SparseIntArray viewTypeToKind = new SparseIntArray();
    public SparseIntArray kindToViewType = new SparseIntArray();
    public MessageRichAdapter(String tag) {
        this.tag = tag;
    }

    @Override
    public RichContent parseContent(Map<String, Object> map, Map<String, String> map2) {
        if (InstrumentAPI.support($surgeonFlag, "-2050528583")) {
            return (RichContent)$surgeonFlag.surgeon$dispatch("-2050528583", new Object[]{this, map, map2});
        }
        // Only the first map is used; the second is ignored.
        return new RichContent(map);
    }

    @Override
    public void onBindViewHolder(MessageViewHolder viewHolder, MessageVO<RichContent> messageVO, int n) {
        if (InstrumentAPI.support($surgeonFlag, "300834575")) {
            $surgeonFlag.surgeon$dispatch("300834575", new Object[]{this, viewHolder, messageVO, n});
            return;
        }
        // Base binding runs first; everything after it needs a non-null holder.
        super.onBindViewHolder(viewHolder, messageVO, n);
        if (viewHolder != null) {
            this.contentRenderer.bindMessage(viewHolder, messageVO, n);
            this.contentRenderer.updateSpacing(viewHolder, super.messageList, n);
            // Direction 0 with status 2 gets the error bubble, direction 0 otherwise gets the
            // outgoing one, and any other direction gets the incoming one.
            if (messageVO.direction == 0) {
                if (messageVO.status == 2) {
                    viewHolder.bubbleView.setBackgroundResource(DrawableResources.errorBackground);
                } else {
                    viewHolder.bubbleView.setBackgroundResource(DrawableResources.outgoingBackground);
                }    
            } else {
                viewHolder.bubbleView.setBackgroundResource(DrawableResources.incomingBackground);
            }
            // Any exception while filling the card, such as a missing view or null content, is
            // logged, and binding continues to the upload binder below.
            try {
                if (messageVO.content.contentType == 2) {
                    // inflate replaces the stub in the hierarchy, so when a holder is bound again
                    // findViewById returns null and the views inflated earlier are reused.
                    ViewStub viewStub = (ViewStub)viewHolder.bubbleView.findViewById(ViewIds.my_rec_item);
                    if (viewStub != null) {
                        viewStub.inflate();
                    }
                    TextView textView = (TextView)viewHolder.bubbleView.findViewById(ViewIds.tvTitle);
                    MessageUrlImageView messageUrlImageView = (MessageUrlImageView)viewHolder.bubbleView.findViewById(ViewIds.voliPic);
                    TextView textView2 = (TextView)viewHolder.bubbleView.findViewById(ViewIds.tvPrice);
                    TextView textView3 = (TextView)viewHolder.bubbleView.findViewById(ViewIds.tvPriceOld);
                    TextView textView4 = (TextView)viewHolder.bubbleView.findViewById(ViewIds.tvPriceOc);
                    textView.setText(messageVO.content.title);
                    messageUrlImageView.asyncSetImageUrl(messageVO.content.iconUrl);
                    messageUrlImageView.setPlaceHoldImageResId(DrawableResources.placeholder);
                    textView2.setText(messageVO.content.price);
                    // setFlags replaces all paint flags with these two.
                    textView3.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
                    textView4.setText(messageVO.content.discount);
                    textView3.setText(messageVO.content.oldPrice);
                } else if (messageVO.content.contentType == 1) {
                    ViewStub viewStub = (ViewStub)viewHolder.bubbleView.findViewById(ViewIds.my_order_item);
                    if (viewStub != null) {
                        viewStub.inflate();
                    }
                    TextView textView = (TextView)viewHolder.bubbleView.findViewById(ViewIds.tvOrder);
                    MessageUrlImageView messageUrlImageView = (MessageUrlImageView)viewHolder.bubbleView.findViewById(ViewIds.voliPic);
                    TextView textView5 = (TextView)viewHolder.bubbleView.findViewById(ViewIds.tvNameCon);
                    TextView textView6 = (TextView)viewHolder.bubbleView.findViewById(ViewIds.tvStatus);
                    LinearLayout linearLayout = (LinearLayout)viewHolder.bubbleView.findViewById(ViewIds.linearLayout3);
                    textView.setText(messageVO.content.title);
                    messageUrlImageView.asyncSetImageUrl(messageVO.content.iconUrl);
                    messageUrlImageView.setPlaceHoldImageResId(DrawableResources.placeholder);
                    // If either condition holds, the status row shows with the content text.
                    // Otherwise the row is hidden, and the line shows productName, or content when
                    // productName is empty.
                    if (this.hideDetails || AppConfig.getInstance().isReady()) {
                        linearLayout.setVisibility(View.VISIBLE);
                        textView6.setText(messageVO.content.status);
                        String contentText = messageVO.content.content;
                        // An empty content clears whatever text a recycled view already had.
                        if (!TextUtils.isEmpty(contentText)) {
                            textView5.setText(contentText);
                        } else {
                            textView5.setText("");
                        }
                    } else {
                        linearLayout.setVisibility(View.GONE);
                        if (TextUtils.isEmpty(messageVO.content.productName)) {
                            textView5.setText(messageVO.content.content);
                        } else {
                            textView5.setText(messageVO.content.productName);
                        }
                    }
                }
            }
            catch (Exception exception) {
                exception.printStackTrace();
            }
            // The upload service's binder gets the last pass over every non-null holder, whatever
            // its content type; a null binder skips it.
            MessageBinder binder = ServiceRegistry.getInstance().getService(UploadServiceProvider2.class).getUploadService();
            if (binder != null) {
                binder.bindItem(viewHolder, messageVO, n);
            }
        }
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup viewGroup, int n) {
        if (InstrumentAPI.support($surgeonFlag, "-176420428")) {
            return (MessageViewHolder)$surgeonFlag.surgeon$dispatch("-176420428", new Object[]{this, viewGroup, n});
        }
        // Kinds 1 and 3 (direction 0) use the seller layout. Any other kind uses the buyer layout,
        // including the 0 read back for a view type that was never cached.
        Object object = this.getHost().getViewContext();
        object = LayoutInflater.from((Context)object).inflate(this.viewTypeToKind.get(n) != 1 && this.viewTypeToKind.get(n) != 3 ? LayoutIds.my_item_buyer : LayoutIds.my_item_seller, viewGroup, false);
        return this.contentRenderer.holderFromView((View)object);
    }

    @Override
    public int getType(MessageVO<RichContent> messageVO, int n) {
        if (InstrumentAPI.support($surgeonFlag, "-459273925")) {
            return ((Integer)$surgeonFlag.surgeon$dispatch("-459273925", new Object[]{this, messageVO, n})).intValue();
        }
        // Null content returns -1 without touching either cache.
        if (messageVO.content == null) {
            return -1;
        }
        // Order cards become kinds 1 and 2 and product cards kinds 3 and 4, with the odd kind for
        // direction 0; any other content type stays kind 0.
        int kind = 0;
        if (messageVO.content.contentType == 1) {
            kind = messageVO.direction == 0 ? 1 : 2;
        } else if (messageVO.content.contentType == 2) {
            kind = messageVO.direction == 0 ? 3 : 4;
        }
        // Example: an order card with direction 0 is kind 1. On the first call
        // kindToViewType.get(1) is 0, so the renderer is asked; if it answers 7, then 7→1 and 1→7
        // are stored and later calls return 7 at once. An answer of 0 or below is stored but never
        // passes this check, so the renderer is asked again each time.
        int n5 = this.kindToViewType.get(kind);
        if (n5 > 0) {
            return n5;
        }
        n5 = this.contentRenderer.getItemViewType(messageVO, n);
        this.viewTypeToKind.put(n5, kind);
        this.kindToViewType.put(kind, n5);
        return n5;
    }

    @Override
    public boolean isSupportType(MessageVO messageVO) {
        if (InstrumentAPI.support($surgeonFlag, "-342550002")) {
            return (Boolean)$surgeonFlag.surgeon$dispatch("-342550002", new Object[]{this, messageVO});
        }
        if (messageVO == null) {
            return false;
        }
        // TextUtils.equals treats a null type as unequal, so such messages are not supported.
        return TextUtils.equals(messageVO.type, String.valueOf(10004));
    }

    @Override
    public void onCreate(MessageView.Host host) {
        if (InstrumentAPI.support($surgeonFlag, "-1559388608")) {
            $surgeonFlag.surgeon$dispatch("-1559388608", new Object[]{this, host});
            return;
        }
        // The base onCreate runs first; the renderer is then built from the host, the base
        // listener list, both item layouts and this view's tag.
        super.onCreate(host);
        this.contentRenderer = new MessageAdapter(host, this.getListenerList(), LayoutIds.my_item_buyer, LayoutIds.my_item_seller, this.tag);
    }
}
