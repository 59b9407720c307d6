/*
 * Renders expression (sticker) chat messages. Raw maps become ExpressionContent with a text key
 * and an image URL. Messages of type "4" are claimed, and holder creation, view types and common
 * binding go to a MessageAdapter built in onCreate. The bubble then shows a remote image, a
 * bundled drawable or plain text. onCreate must run before any binding method, since the adapter
 * is null until then, and every method first lets an installed ISurgeon take the call.
 */
package app.message.chat;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bralelix.android.seller.message.im.opensdk.expression.beans.ExpressionInfo;
import com.bralelix.android.seller.message.im.uicommon.model.MessageVO;
import com.bralelix.android.seller.message.im.uicommon.model.MessageView;
import com.bralelix.android.seller.message.msg.component.messageflow.message.express.ExpressionContent;
import com.bralelix.android.seller.message.msg.view.viewwraper.MessageUrlImageView;
import com.taobao.phenix.request.SchemeInfo;

import app.res.ResourceIds;
import app.res.ResourceIdsPrimary;

import app.message.base.BaseMessageView;
import app.message.base.MessageViewHolder;
import app.message.delegate.MessageAdapter;
import app.expression2.ExpressionConfigUtils;
import app.msgcenter.screen.ScreenConfig;

import java.util.Map;

/**
 * Description:表情消息显示
 */

public class ExpressionMessageAdapter extends BaseMessageView<ExpressionContent, MessageViewHolder> {
    /**
     * Static hook read at the top of every method: when it is non-null and supports the method's
     * key, the arguments are forwarded to it and the local body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Built in onCreate; onCreateViewHolder, getType and onBindViewHolder dereference it, so
     * calling them earlier throws NullPointerException.
     */
    public MessageAdapter messageAdapter;
    /**
     * The type string goes into the inherited tag and is later handed to the MessageAdapter in
     * onCreate.
     */
    public ExpressionMessageAdapter(String type){
        this.tag = type;
    }
    /**
     * Reads "txt" as the expression key and "imgUrl" as the image URL from objectMap; a missing
     * key yields null, and a non-String value throws ClassCastException.
     */
    @Override
    public ExpressionContent parseContent(Map<String, Object> objectMap, Map<String, String> stringMap) {
        ISurgeon iSurgeon = $surgeonFlag;
        if(InstrumentAPI.support(iSurgeon,"-426741923")){
            return (ExpressionContent) iSurgeon.surgeon$dispatch("-426741923",new Object[]{this,objectMap,stringMap});
        }
        return new ExpressionContent((String) objectMap.get("txt"),(String)objectMap.get("imgUrl"));
    }

    /**
     * 复用加载框动画
     */
    public final CircularProgressDrawable createLoadingDrawable(View targetView) {
        ISurgeon iSurgeon = $surgeonFlag;
        if(InstrumentAPI.support(iSurgeon,"647605724")){
            return (CircularProgressDrawable) iSurgeon.surgeon$dispatch("647605724",new Object[]{this,targetView});
        }
        // One spinner is cached per view under the ResourceIds.loading tag, so rebinding a
        // recycled view reuses the running drawable instead of building and starting a new one on
        // each bind.
        int key = ResourceIds.loading;
        Object tag = targetView.getTag(key);
        if (tag instanceof CircularProgressDrawable) {
            return (CircularProgressDrawable) tag;
        } else {
            CircularProgressDrawable ret = new CircularProgressDrawable(targetView.getContext());
            ret.setColorSchemeColors(Color.GRAY);
            ret.setStrokeWidth(ScreenConfig.dpToPx(3.0F));
            ret.setCenterRadius(ScreenConfig.dpToPx(10.0F));
            // Started once when created; a cached instance is returned as it is, without being
            // restarted.
            ret.start();
            targetView.setTag(key, ret);
            return ret;
        }
    }
    /**
     * Common parts are bound through messageAdapter first, then the display source is chosen in
     * order: imgUrl, then the key's bundled drawable, then the key's remote URL, and finally the
     * key shown as plain text.
     */
    @Override
    public void onBindViewHolder(MessageViewHolder holder, MessageVO<ExpressionContent> message, int position) {
        ISurgeon iSurgeon = $surgeonFlag;
        if(InstrumentAPI.support(iSurgeon,"409081627")){
            iSurgeon.surgeon$dispatch("409081627",new Object[]{this,holder,message,position});
            return;
        }
        // The super call runs even for a null holder; only the steps after the check below need
        // one.
        super.onBindViewHolder(holder, message, position);

        if (holder == null) {
            return;
        }

        messageAdapter.bindMessage(holder,message,position);
        messageAdapter.updateSpacing(holder,messageList,position);

        // With no content, the bubble keeps only what the common binding set.
        if (message.content == null) {
            return;
        }

        // Any exception in these steps, such as a ClassCastException when bubbleView is not a
        // RelativeLayout, is caught below, and the views keep whatever state they had reached.
        try {
            RelativeLayout itemView = (RelativeLayout) holder.bubbleView;
            MessageUrlImageView extraImage = itemView.findViewById(ResourceIds.expression_extra_image);
            MessageUrlImageView expressionImage = itemView.findViewById(ResourceIds.expression_image);
            // Views are recycled, so visibility and text are reset on every bind; otherwise a row
            // that last showed a text-only expression would keep its image hidden and its text
            // visible.
            extraImage.setVisibility(View.GONE);
            expressionImage.setVisibility(View.VISIBLE);
            TextView expressionText = itemView.findViewById(ResourceIds.expression_text);
            expressionText.setVisibility(View.GONE);
            expressionText.setText("");

            CircularProgressDrawable loadingDrawable = createLoadingDrawable(expressionImage);
            // imgUrl takes precedence: a message carrying both a URL and a key shows the URL, with
            // the spinner as placeholder until it loads.
            if (!TextUtils.isEmpty(message.content.imgUrl)) {
                expressionImage.setPlaceHoldForeground(loadingDrawable);
                expressionImage.asyncSetImageUrl(message.content.imgUrl);
            } else if (!TextUtils.isEmpty(message.content.content)) {
                ExpressionInfo expressionInfo = ExpressionConfigUtils.findExpressionByKey(message.content.content);
                int resId = expressionInfo.getLocalDrawableId();
                // A positive id means a bundled drawable. It is wrapped as a resource-scheme URL
                // so the same async loader handles it, and no spinner placeholder is set for this
                // local image.
                if (resId > 0) {
                    expressionText.setVisibility(View.GONE);
                    expressionImage.asyncSetImageUrl(SchemeInfo.wrapRes(resId));
                } else {
                    String url = expressionInfo.getImgUrl();
                    if (!TextUtils.isEmpty(url)) {
                        expressionImage.setPlaceHoldForeground(loadingDrawable);
                        expressionImage.asyncSetImageUrl(url);
                    } else {
                        // Last fallback: neither a local drawable nor a URL is known for the key,
                        // so both images are hidden and the raw key text is shown.
                        extraImage.setVisibility(View.GONE);
                        expressionImage.setVisibility(View.GONE);
                        expressionText.setVisibility(View.VISIBLE);
                        expressionText.setText(message.content.content);
                    }
                }
            }
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    /**
     * Holder creation is delegated to the MessageAdapter, which was given the left and right
     * expression item layouts in onCreate.
     */
    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        ISurgeon iSurgeon = $surgeonFlag;
        if(InstrumentAPI.support(iSurgeon,"-1930997568")){
            return (MessageViewHolder) iSurgeon.surgeon$dispatch("-1930997568",new Object[]{this,viewGroup,viewType});
        }
        return messageAdapter.createViewHolder(viewGroup,viewType);
    }

    /**
     * The view type comes from the MessageAdapter, so the left or right layout choice stays
     * consistent with onCreateViewHolder.
     */
    @Override
    public int getType(MessageVO<ExpressionContent> message, int index) {
        ISurgeon iSurgeon = $surgeonFlag;
        if(InstrumentAPI.support(iSurgeon,"-1602537657")){
            return (int) iSurgeon.surgeon$dispatch("-1602537657",new Object[]{this,message,index});
        }
        return messageAdapter.getItemViewType(message,index);
    }


    /**
     * Claims only messages whose type string equals "4"; a null message or a null type gives
     * false, because TextUtils.equals is null-safe.
     */
    @Override
    public boolean isSupportType(MessageVO messageVO) {
        ISurgeon iSurgeon = $surgeonFlag;
        if(InstrumentAPI.support(iSurgeon,"-201272446")){
            return (boolean) iSurgeon.surgeon$dispatch("-201272446",new Object[]{this,messageVO});
        }
        if (messageVO == null) {
            return false;
        }
        return TextUtils.equals(messageVO.type, String.valueOf(4));
    }

    /**
     * The super call runs first; then the adapter is built from the host, the inherited listener
     * list, both item layouts and the tag from the constructor.
     */
    @Override
    public void onCreate(MessageView.Host host) {
        ISurgeon iSurgeon = $surgeonFlag;
        if(InstrumentAPI.support(iSurgeon,"1064356532")){
            iSurgeon.surgeon$dispatch("1064356532",new Object[]{this,host});
            return;
        }
        super.onCreate(host);
        messageAdapter = new MessageAdapter(host,getListenerList(),ResourceIdsPrimary.expression_item_left,ResourceIdsPrimary.expression_item_right,tag);

    }
}
