/*
 * Presenter reacting to events from rich message cards. A content click builds a string map of
 * tracking fields, adds an objectId for product or voucher content, adds sender, receiver, timing
 * and read data when the message tag is a MessageDO, then reports it as IM_Card_Click through the
 * config manager's UT track provider. A long click builds index-aligned lists of operation codes
 * and display names and hands them to the MessageOperator host to show a menu. trackCardClick is
 * called first on each content click.
 */
package app.message.base;

import com.bralelix.android.seller.message.im.uicommon.model.Event;
import com.bralelix.android.seller.message.im.uicommon.model.MessagePresenter;
import com.bralelix.android.seller.message.im.uicommon.model.MessageVO;
import com.bralelix.android.seller.message.msg.component.messageflow.message.productcard.ProductContent;
import com.bralelix.android.seller.message.msg.component.messageflow.message.voucher.VoucherContent;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.kit.ConfigManager;

import app.message.delegate.MessageOperator;
import app.message.event.MessageClickListener;
import app.res.ResourceIdsSecondary;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RichMessagePresenter<RichMessageContent extends MapConvertible> extends MessagePresenter implements MessageClickListener {

    /**
     * Supplies localized menu labels and shows the operation menu.
     */
    public MessageOperator presenterHost;

    public RichMessagePresenter(MessageOperator presenterHost) {
        this.presenterHost = presenterHost;
    }

    @Override
    public boolean onEvent2(Event event) {
        switch (event.name){
            case "message_click_content":
                MessageVO<RichMessageContent> richMessageVO = (MessageVO<RichMessageContent>)event.object;
                trackCardClick(richMessageVO);
                Map<String,String> map = new HashMap<>();
                // cardType is written here and again in the MessageDO branch with the same value.
                map.put("msgId",((MessageVO<RichMessageContent>) event.object).code.getId());
                map.put("cardType",((MessageVO<RichMessageContent>) event.object).type);
                // Content type decides objectId; content that is neither product nor voucher gets
                // no objectId.
                if (((MessageVO<RichMessageContent>) event.object).content instanceof ProductContent){
                    map.put("objectId",((ProductContent) ((MessageVO<RichMessageContent>) event.object).content).itemId);
                }
                if (((MessageVO<RichMessageContent>) event.object).content instanceof VoucherContent){
                    map.put("objectId", ((VoucherContent) ((MessageVO<RichMessageContent>) event.object).content).voucherId);
                }
                Object object = richMessageVO.tag;
                // Only a MessageDO tag adds message-level fields; otherwise the map holds msgId,
                // cardType and possibly objectId.
                if (object instanceof MessageDO){
                    MessageDO messageDO = (MessageDO)object;
                    Map maps = messageDO.bodyExt;
                    if(maps!=null) {
                        // Added only when the body extension map has the key; toString turns its
                        // value into a string.
                        if (maps.containsKey("fromAppKey")){
                            map.put("fromAppKey", messageDO.bodyExt.get("fromAppKey").toString());
                        }
                    }
                    map.put("messageId", messageDO.messageCode.getId());
                    map.put("senderId",richMessageVO.senderId);
                    map.put("receiverId",messageDO.receiverId);
                    map.put("cardType",richMessageVO.type);
                    // Numbers become strings by concatenation because the map holds only strings.
                    map.put("sendTime",messageDO.sendTime+"");
                    map.put("currentTime",System.currentTimeMillis()+"");
                    map.put("readStatus",messageDO.readStatus+"");
                }
                ConfigManager.getInstance().getMessageUTTrackProvider().onIMMonitorReport("IM_Card_Click",map);
                break;
            case "message_long_click_content":
                MessageVO<RichMessageContent> messageVO = (MessageVO<RichMessageContent>)event.object;
                showOperationMenu(messageVO);
                break;
        }
        return false;
    }

    /**
     * The code and name lists stay index-aligned, so code i pairs with name i. Example: status 13
     * gives resend, delete; any other status on an outgoing message sent 90 s ago gives delete,
     * recall, since 90000 is at most 120000 ms; after 3 minutes only delete remains.
     */
    public void showOperationMenu(MessageVO<RichMessageContent> messageVO) {
        // Assumes the message tag is a MessageDO.
        MessageDO messageDO = (MessageDO)messageVO.tag;
        List<String> optCodeList = new ArrayList<>();
        List<String> optNameList = new ArrayList<>();

        if(messageDO.messageStatus == 13){
            optCodeList.add("resend");
            optNameList.add(presenterHost.getString(ResourceIdsSecondary.resendText));
        }

        // Delete is offered for every message, whatever its status.
        optCodeList.add("delete");
        optNameList.add(presenterHost.getString(ResourceIdsSecondary.deleteText));

        // recall is offered only for sent messages within two minutes of sending
        if(messageDO.messageStatus != 13 && Math.abs(System.currentTimeMillis() - messageDO.sendTime) <= 2*60*1000  && messageVO.direction == 0){
            // Math.abs also lets a send time up to two minutes ahead of the device clock pass.
            optCodeList.add("recall");
            optNameList.add(presenterHost.getString(ResourceIdsSecondary.recallText));
        }

        presenterHost.showOperationMenu(messageDO, optCodeList, optNameList, null);
    }
    public void trackCardClick(MessageVO<RichMessageContent> messageVO){
    }
}
