/*
 * Renders message-flow card messages through a PelriToView driven by a template from
 * DxMsgCardTemplateManager. isSupportType accepts a message only when all of these hold: the type
 * is numeric, the message is flagged as a card, a template is registered, an engine router is set,
 * and the engine already holds some version of the template. Missing or stale engine copies are
 * queued for download. getType turns each message type into a host-allocated view type, cached
 * separately for sent and received messages in two maps. onCreateViewHolder reads those same maps
 * back to choose the right or left bubble layout. bindContent loads the template into the card
 * view and binds the message.
 */
package app.pelrito;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bralelix.android.seller.message.im.uicommon.model.Event;
import com.bralelix.android.seller.message.im.uicommon.model.MessageVO;
import com.bralelix.android.seller.message.im.uicommon.model.MessageView;
import com.bralelix.android.seller.message.msg.component.messageflow.message.pelrito.PelriToView;
import com.bralelix.android.seller.message.msg.component.messageflow.message.pelrito.DxMsgCardTemplateData;
import com.bralelix.android.seller.message.msg.component.messageflow.message.pelrito.DxMsgCardTemplateManager;
import com.taobao.android.dinamicx.PelriToEngineRouter;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;
import com.taobao.message.kit.util.MessageLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.message.base.BaseRichMessageView;
import app.message.base.MessageViewHolder;
import app.message.event.MessageClickListener;
import app.res.ResourceIds;
import app.res.ResourceIdsPrimary;

/**
 * Renders messages that have a PelriTo card template. Each message type gets its own view type,
 * allocated separately for sent and received messages, so one message type yields two distinct
 * view types.
 */
public class DxMsgCardProvider extends BaseRichMessageView<DxMsgCardParser, MessageViewHolder> {
    public PelriToEngineRouter engineRouter;
    /**
     * Maps a numeric message type to the host view type allocated for it when the message
     * direction is 1. onCreateViewHolder searches this map's values to recognise sent layouts.
     */
    public HashMap<Integer, Integer> sentTypeMap = new HashMap(16);
    /**
     * Same mapping for every direction other than 1, so one message type ends up with two distinct
     * view types.
     */
    public HashMap<Integer, Integer> receivedTypeMap = new HashMap(16);

    @Override
    public String getRenderType() {
        return "dx";
    }

    public DxMsgCardProvider(String type) {
        super(type);
    }

    @Override
    public void bindContent(MessageViewHolder holder, MessageVO<DxMsgCardParser> messageVo) {
        // The cast assumes the content layout from getContentLayoutRes contains a PelriToView
        // under this id.
        PelriToView dxCardView = (PelriToView) holder.bubbleView.findViewById(ResourceIds.pelrito_view);
        // The long-click handler below reads this tag back as the event payload, so the tag must
        // be set before any click.
        dxCardView.setTag(messageVo);
        // 0x00000000 is a fully transparent ARGB colour, which clears the bubble background behind
        // the card.
        holder.bubbleView.setBackgroundColor(0x00000000);
        dxCardView.setBackgroundColor(0x00000000);

        /**
         * Attach the host router onto the {@link PelriToView}
         */
        dxCardView.setEngineRouter(engineRouter);

        /**
         * For {@link PelriToView}'s callback when long-clicked, the event is passed
         * to the listener(s) that are a {@link ChatFlowMessageView}
         */
        dxCardView.setExtraOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (v != null) {
                    Event event = new Event<>("message_long_click_content");
                    // This is the MessageVO stored by setTag above.
                    event.object = v.getTag();
                    // Only ChatFlowMessageView listeners receive the event, yet the click is
                    // reported as handled even if none of them match.
                    for (MessageClickListener listener : getListenerList()) {
                        if (listener instanceof ChatFlowMessageView) {
                            listener.onEvent2(event);
                        }
                    }
                } else {
                    return false;
                }
                return true;
            }
        });

        /**
         * The card view itself does not consume long clicks
         */
        dxCardView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });

        /**
         * Get template
         */
        DxMsgCardTemplateData dxMsgCardTemplateData = DxMsgCardTemplateManager.getInstance().getTemplate(messageVo.type);
        // Without template data or a URL the method logs and returns, so no template is loaded and
        // the message is not bound.
        if (dxMsgCardTemplateData == null || TextUtils.isEmpty(dxMsgCardTemplateData.getTemplateUrl())) {
            MessageLog.w("DxMsgCardView", "fillMessageView, templateData=" + dxMsgCardTemplateData);
            return;
        }

        // Uses the same parseVersionMajor conversion as isSupportType, so the version loaded here
        // matches the one checked there.
        long version = DxMsgCardTemplateManager.parseVersionMajor(dxMsgCardTemplateData.getVersion());
        dxCardView.loadTemplate(dxMsgCardTemplateData.getName(), dxMsgCardTemplateData.getTemplateUrl(), version);
        dxCardView.setPelriToLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        MessageLog.i("DxMsgCardView", "onBindViewHolder, messageVo.type=" + messageVo.type + " templateData=" + messageVo.templateData);
        // Binding comes after loadTemplate and the layout params, so the message is bound into a
        // view that already has its template set.
        dxCardView.bindMessage(messageVo);
    }

    @Override
    public int getContentLayoutRes() {
        return ResourceIdsPrimary.dx_msg_card_content;
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, MessageVO<DxMsgCardParser> messageVO, int position) {
        super.onBindViewHolder(holder, messageVO, position);
    }


    @Override
    public DxMsgCardParser parseContent(Map<String, Object> map, Map<String, String> supplement) {
        // The supplement map is ignored; a null content map yields null content.
        return new DxMsgCardParser().fromMap(map);
    }

    /**
     * Lazily assigns a view type per message type. For example, the first sent message of type
     * 1001 gets whatever host.allocateType() returns, say 57, and the map stores 1001→57. Every
     * later sent 1001 returns 57 without allocating again.
     */
    public final int getOrAllocateViewType(MessageView.Host host, HashMap<Integer, Integer>
            subTypeMap, int messageType) {
        if (subTypeMap.containsKey(messageType)) {
            return subTypeMap.get(messageType);
        }

        int realType = host.allocateType();
        subTypeMap.put(messageType, realType);
        return realType;
    }

    @Override
    public int getType(MessageVO<DxMsgCardParser> messageVO, int position) {
        delegate.getItemViewType(messageVO, position);
        // Direction 1 counts as sent; every other value is treated as received.
        if (messageVO.direction == 1) {
            // Integer.valueOf parses the string type and would throw on non-numeric text.
            // isSupportType rejects such types before they get here.
            return getOrAllocateViewType(delegate.getHost(), sentTypeMap, Integer.valueOf(messageVO.type));
        } else {
            return getOrAllocateViewType(delegate.getHost(), receivedTypeMap, Integer.valueOf(messageVO.type));
        }
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Defaults to the left, received, layout and switches to the right only when viewType is
        // one this provider allocated for sent messages. This is a linear scan over the map's
        // values.
        int unexpectedViewType = delegate.getLeftType();
        if (sentTypeMap.values().contains(viewType)) {
            unexpectedViewType = delegate.getRightType();
        }
        return delegate.createViewHolder(parent, unexpectedViewType);
    }

    /**
     * Must be set before isSupportType can return true. It is also handed to every card view
     * during binding.
     */
    public void setEngineRouter(PelriToEngineRouter pelriToEngineRouter) {
        this.engineRouter = pelriToEngineRouter;
    }

    @Override
    public boolean isSupportType(MessageVO messageVO) {
        if (messageVO == null) {
            return false;
        }
        int type;
        try {
            // Parsing only rejects non-numeric types; the parsed number is used just in the log
            // line.
            type = Integer.parseInt(messageVO.type);
        } catch (Exception e) {
            return false;
        }

        if (!messageVO.isDxCard) {
            return false;
        }
        DxMsgCardTemplateData dxMsgCardTemplateData = DxMsgCardTemplateManager.getInstance().getTemplate(messageVO.type);
        boolean hasDxTemplateForThisType = dxMsgCardTemplateData != null;
        MessageLog.d("DxMsgCardView", "isSupportType, type=" + type + " hasDxTemplateForThisType=" + hasDxTemplateForThisType);
        if (!hasDxTemplateForThisType) {
            // A missing template makes the manager refresh its templates, and the message is
            // rejected on this call.
            DxMsgCardTemplateManager.getInstance().refreshTemplates();
            return false;
        }

        DXTemplateItem dxTemplateItem = new DXTemplateItem();
        dxTemplateItem.name = dxMsgCardTemplateData.getName();
        dxTemplateItem.templateUrl = dxMsgCardTemplateData.getTemplateUrl();
        // Uses the same major-version conversion as bindContent, so the engine lookup matches what
        // will be loaded.
        dxTemplateItem.version = DxMsgCardTemplateManager.parseVersionMajor(dxMsgCardTemplateData.getVersion());
        if (engineRouter == null) {
            MessageLog.e("DxMsgCardView", "mPelriToEngineRouter == null，can not fetch template");
            return false;
        }

        MessageLog.i("DxMsgCardView", "fetch template, dxTemplateItem.version=" + dxTemplateItem.version);
        // Returns the engine's own copy of the template, or null when it holds none.
        DXTemplateItem newDxTemplateItem = engineRouter.fetchTemplate(dxTemplateItem);
        List<DXTemplateItem> dxTemplateItems = new ArrayList<>();
        // With no engine copy, the template is queued for download and the message is refused for
        // now.
        if (newDxTemplateItem == null) {
            MessageLog.i("DxMsgCardView", "newDxTemplateItem == null, dxTemplateItem=" + dxTemplateItem);
            dxTemplateItems.add(dxTemplateItem);
            engineRouter.downLoadTemplates(dxTemplateItems);
            return false;
        } else if (newDxTemplateItem.version < dxTemplateItem.version) {
            dxTemplateItems.add(dxTemplateItem);
            engineRouter.downLoadTemplates(dxTemplateItems);
        } else {
            dxTemplateItems.add(dxTemplateItem);
            return true;
        }
        return true;
    }
}
