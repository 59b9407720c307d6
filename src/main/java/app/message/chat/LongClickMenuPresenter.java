/*
 * Turns a long click on message content into an operation menu. It builds parallel lists of action
 * tags and localized titles and hands them, together with the message's MessageDO, to
 * MessageOperator to display. Delete is always offered, and resend comes before it only for
 * messages in status 13.
 */
package app.message.chat;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bralelix.android.seller.message.im.uicommon.model.Event;
import com.bralelix.android.seller.message.im.uicommon.model.MessagePresenter;
import com.bralelix.android.seller.message.im.uicommon.model.MessageVO;
import com.bralelix.android.seller.message.msg.component.messageflow.message.express.ExpressionContent;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;

import app.message.event.MessageClickListener;
import app.res.ResourceIdsSecondary;

import app.message.delegate.MessageOperator;

import java.util.ArrayList;
import java.util.List;

public class LongClickMenuPresenter extends MessagePresenter implements MessageClickListener {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Supplies the localized titles and shows the menu. It is set in the constructor and used
     * without a null check.
     */
    public MessageOperator helper;

    public LongClickMenuPresenter(MessageOperator helper){
        this.helper = helper;
    }

    /**
     * Only "message_long_click_content" is handled. event.object is cast without a check, and
     * false is always returned, so the event is never reported as consumed.
     */
    @Override
    public boolean onEvent2(Event event) {
        ISurgeon iSurgeon = $surgeonFlag;
        if(InstrumentAPI.support(iSurgeon,"-1490994601")){
            return (boolean) iSurgeon.surgeon$dispatch("-1490994601",new Object[]{this,event});
        }
         switch (event.name){
            case "message_long_click_content":
                showLongClickMenu((MessageVO<ExpressionContent>) event.object);
                break;

        }
        return false;
    }

    public final void showLongClickMenu(MessageVO<ExpressionContent> event){
        ISurgeon iSurgeon = $surgeonFlag;
        if(InstrumentAPI.support(iSurgeon,"-1464190720")){
            iSurgeon.surgeon$dispatch("-1464190720",new Object[]{this,event});
            return;
        }
        // event.tag must be a MessageDO or the cast throws. Tags and titles stay index-aligned:
        // status 13 gives ["resend", "delete"] and any other status gives ["delete"].
        MessageDO messageDO = (MessageDO) event.tag;
        List<String> menuTags = new ArrayList<>();
        List<String> menuTitles = new ArrayList<>();
        // only messages in status 13 offer the resend entry
        if(messageDO.messageStatus == 13){
            menuTags.add("resend");
            menuTitles.add(helper.getString(ResourceIdsSecondary.message_resend));
        }
        menuTags.add("delete");
        menuTitles.add(helper.getString(ResourceIdsSecondary.message_delete));
        helper.showOperationMenu(messageDO,menuTags,menuTitles,null);
    }
}
