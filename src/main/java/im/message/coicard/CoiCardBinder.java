/*
 * Renders chat cards of message type "10010". parseContent turns the raw map into a CoiContent,
 * and view holder creation is handed to the inherited delegate. bindContent fills the card with a
 * localized title, the order's image, title, count and price, an address block whose name is bold,
 * and a confirm badge styled from the MessageDO in the message's tag. Two click handlers send
 * "message_click_content" events to every registered MessageClickListener, with arg0 set to
 * "click_event_change" or "click_event_confirm", the markers CoiContentPresenter checks.
 */
package im.message.coicard;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralelix.android.seller.message.im.uicommon.model.Event;
import com.bralelix.android.seller.message.im.uicommon.model.MessageVO;
import com.bralelix.android.seller.message.msg.component.messageflow.message.coicard.CoiContent;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.kit.util.I18NUtil;

import app.message.base.BaseStubMessageView;
import app.message.base.MessageViewHolder;
import app.message.event.MessageClickListener;
import app.res.DrawableResources;
import app.res.ResourceIds;
import app.res.ResourceIdsPrimary;
import app.res.ResourceIdsSecondary;

import java.util.Map;

import org.json.JSONObject;

public class CoiCardBinder extends BaseStubMessageView<CoiContent, MessageViewHolder> {

    public CoiCardBinder(String type) {
        super(type);
    }


    @Override
    public CoiContent parseContent(Map<String, Object> rawContent, Map<String, String> styles) {
        // Builds the card content from rawContent alone, through CoiContent.fromMap.
        return new CoiContent().fromMap(rawContent);
    }
    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // delegate is declared in BaseStubMessageView, not here; the parent and view type are
        // passed on unchanged.
        return delegate.createViewHolder(parent, viewType);
    }
    @Override
    public boolean isSupportType(MessageVO messageVO) {
        // A null message is never supported; otherwise only the exact type string "10010" matches.
        if (messageVO == null) {
            return false;
        }
        return TextUtils.equals("10010",messageVO.type);
    }

    @Override
    public int getContentLayoutRes() {
        return ResourceIdsPrimary.coiCardContentLayout;
    }

    @Override
    public void bindContent(MessageViewHolder holder, final MessageVO<CoiContent> messageVO) {
        // Every field is read from messageVO.content, so the content must be non-null before
        // binding.
        String sellerId = messageVO.content.sellerId;
        String buyserUserId = messageVO.content.buyserUserId;
        String pcTxt = messageVO.content.pcTxt;
        String title = messageVO.content.title;
        String brandId = messageVO.content.brandId;
        String changeTxt = messageVO.content.changeTxt;

        String orderId = messageVO.content.orderId;
        String orderIcon = messageVO.content.orderIcon;
        String orderTitle = messageVO.content.orderTitle;
        String orderPrice = messageVO.content.orderPrice;
        String orderCount = messageVO.content.orderCount;

        String addrUserName = messageVO.content.addrUserName;
        String addrDetail1 = messageVO.content.addrDetail1;
        String addrDetail2 = messageVO.content.addrDetail2;
        String addrCity = messageVO.content.addrCity;
        String addrCountry = messageVO.content.addrCountry;
        String addrPhone = messageVO.content.addrPhone;

        String viewAPPUrl4Buyer = messageVO.content.viewAPPUrl4Buyer;
        String viewPCUrl4Buyer = messageVO.content.viewPCUrl4Buyer;
        String action = messageVO.content.action;
        String actionUrl = messageVO.content.actionUrl;

        boolean isConfirm = messageVO.content.isConfirm;

        //JSON多语言 title
        try {
            // The title may be a JSON object of translations: the current language's code wins,
            // then "en", then the raw string. For {"en":"Order","es":"Pedido"}, language "es"
            // gives "Pedido" and "fr" gives "Order". A title that is not JSON makes the
            // constructor throw, and the raw title is kept.
            JSONObject titleJson = new JSONObject(title);
            String localeLanguage = I18NUtil.getCurrentLanguage().getCode();
            title = titleJson.optString("en",title);
            title = titleJson.optString(localeLanguage,title);
        }catch (Exception e){
        }

        // Joins name, first detail line, city and phone, skipping empty ones, with a line break
        // before each part after the name. Name "Ann", city "Lyon" and phone "123" give
        // "Ann\nLyon\n123". If the name is empty, the text starts with a line break.
        StringBuffer addressBuffer = new StringBuffer();
        if (!TextUtils.isEmpty(addrUserName)){
            addressBuffer.append(addrUserName);
        }
        if (!TextUtils.isEmpty(addrDetail1)){
            addressBuffer.append("\n");
            addressBuffer.append(addrDetail1);
        }
        if (!TextUtils.isEmpty(addrCity)){
            addressBuffer.append("\n");
            addressBuffer.append(addrCity);
        }
        if (!TextUtils.isEmpty(addrPhone)){
            addressBuffer.append("\n");
            addressBuffer.append(addrPhone);
        }
        // Turns literal backslash-n pairs inside the fields into real line breaks, so escaped
        // breaks in the data show as separate lines.
        String addressText = addressBuffer.toString().replace("\\n","\n");
        // CONFIRM IF DISABLE
        TextView confirmStatusView = (TextView) holder.getView(ResourceIds.resourceIdLowerO);
        //个数
        Integer extraCountNum = 1;
        RelativeLayout c6Text = (RelativeLayout) holder.getView(ResourceIds.resourceIdLowerC4);
        // A count above 1 shows the extra-count block instead of the count and price views. A
        // count of 3 shows "+2". If orderCount is null or not numeric, parsing throws, the
        // count and price views are shown as for a count of 1, and the extra count stays 1.
        try {
            Integer count = Integer.parseInt(orderCount);
            if (count.intValue() > 1 ){
                c6Text.setVisibility(View.VISIBLE);
                holder.getView(ResourceIds.resourceIdC6).setVisibility(View.INVISIBLE);
                holder.getView(ResourceIds.resourceIdH6).setVisibility(View.INVISIBLE);
                extraCountNum = count.intValue() - 1;
            }else{
                c6Text.setVisibility(View.GONE);
                holder.getView(ResourceIds.resourceIdC6).setVisibility(View.VISIBLE);
                holder.getView(ResourceIds.resourceIdH6).setVisibility(View.VISIBLE);
            }
        }catch (Exception e){
            c6Text.setVisibility(View.GONE);
            holder.getView(ResourceIds.resourceIdC6).setVisibility(View.VISIBLE);
            holder.getView(ResourceIds.resourceIdH6).setVisibility(View.VISIBLE);
        }
        // The count format string fills both resourceIdC6 and resourceIdD6, and the price fills
        // both resourceIdI6 and resourceIdH6. The extra-count text is "+" plus the value worked
        // out above, so a count of 4 shows "+3".
        holder.setImageUrl(ResourceIds.resourceIdP2,messageVO.content.orderIcon)
                .setText(ResourceIds.resourceIdLowerY5,title)
                .setText(ResourceIds.resourceIdF6,messageVO.content.orderTitle)
                .setText(ResourceIds.resourceIdC6,c6Text.getContext().getResources().getString(ResourceIdsSecondary.orderCountFormat,orderCount))
                .setText(ResourceIds.resourceIdD6,confirmStatusView.getContext().getResources().getString(ResourceIdsSecondary.orderCountFormat,orderCount))
                .setText(ResourceIds.resourceIdI6,orderPrice)
                .setText(ResourceIds.resourceIdLowerN6,"+" + extraCountNum)
                .setText(ResourceIds.resourceIdH6,messageVO.content.orderPrice);
        // The name is appended first whenever it is non-empty, so indexOf finds it at 0 and the
        // bold span runs from 0 to the name's length. For "Ann\nLyon" that is characters 0 to 3.
        // With no name, resourceIdG5 is not set during this bind.
        if (!TextUtils.isEmpty(addressText) && !TextUtils.isEmpty(addrUserName)){
            SpannableString cutName = new SpannableString(addressText);
            int location = addressText.indexOf(addrUserName);
            if ( location >= 0){
                cutName.setSpan(new StyleSpan(Typeface.BOLD),location,addrUserName.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.setSpannableText(ResourceIds.resourceIdG5,cutName);
            }

        }

        // Each listener gets its own Event carrying the same message and the "click_event_change"
        // marker. Return values are ignored, so every listener in the list is called.
        holder.setOnClickListener2(ResourceIds.resourceIdLowerN, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (MessageClickListener messageClickListener : getListenerList()){
                    Event<MessageVO> event = new Event<>("message_click_content",messageVO);
                    event.arg0 = "click_event_change";
                    messageClickListener.onEvent2(event);
                }
            }
        });

        //关于message状态
        MessageDO messageDO =  (MessageDO)messageVO.tag;
        // This view is set GONE on every bind, before the badge styling below.
        View confirm = holder.getView(ResourceIds.resourceIdLowerN);
        confirm.setVisibility(View.GONE);
        // Only a stored "confirm_status" of "1" gives the confirmed style. Any other value, a
        // missing key, a null tag or null localData all fall back to the dark-on-light confirm
        // style and text.
        if (messageDO != null && messageDO.localData != null ){
            Map<String, Object> maps = messageDO.localData;
            // The stored value is cast to String. A missing key yields null, which
            // TextUtils.equals treats as different from "1".
            String statusCode = (String) maps.get("confirm_status");
            if (TextUtils.equals(statusCode,"1")){
                confirmStatusView.setBackgroundResource(DrawableResources.confirmedBackground);
                confirmStatusView.setTextColor(Color.parseColor("#4B536E"));
                holder.setText(ResourceIds.resourceIdLowerO,confirmStatusView.getContext().getString(ResourceIdsSecondary.confirmedText));
            }else {
                confirmStatusView.setBackgroundResource(DrawableResources.confirmBackground);
                confirmStatusView.setTextColor(Color.parseColor("#FFFFFF"));
                holder.setText(ResourceIds.resourceIdLowerO,confirmStatusView.getContext().getString(ResourceIdsSecondary.confirmText));
            }
        }else{
            confirmStatusView.setBackgroundResource(DrawableResources.confirmBackground);
            confirmStatusView.setTextColor(Color.parseColor("#FFFFFF"));
            holder.setText(ResourceIds.resourceIdLowerO,confirmStatusView.getContext().getString(ResourceIdsSecondary.confirmText));
        }

        // Same dispatch as the handler above, but marked "click_event_confirm", so a presenter can
        // tell the two buttons apart on a card.
        holder.setOnClickListener2(ResourceIds.resourceIdLowerO, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (MessageClickListener messageClickListener : getListenerList()) {
                    Event<MessageVO> event = new Event<>("message_click_content", messageVO);
                    event.arg0 = "click_event_confirm";
                    messageClickListener.onEvent2(event);
                }
            }
        });
    }
}
