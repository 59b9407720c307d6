/*
 * Turns a long click on a rich message into an operations menu. onEvent2 passes only the
 * message_long_click_content event to showLongClickMenu. That method builds two parallel lists,
 * action keys and display labels, and hands both to MessageOperator.showOperationMenu with the
 * message's MessageDO. Every event, handled or not, returns false.
 */
package app.message.rich;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bralelix.android.seller.message.im.uicommon.model.Event;
import com.bralelix.android.seller.message.im.uicommon.model.MessagePresenter;
import com.bralelix.android.seller.message.im.uicommon.model.MessageVO;
import com.bralelix.android.seller.message.msg.component.messageflow.message.rich.RichContent;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;

import app.message.event.MessageClickListener;
import app.message.delegate.MessageOperator;
import app.res.StringIds;

import java.util.ArrayList;

public class MessageMenuPresenter extends MessagePresenter implements MessageClickListener {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Supplies the localized labels and shows the menu; set once by the constructor.
     */
    public MessageOperator actions;

    public MessageMenuPresenter(MessageOperator messageOperator) {
        this.actions = messageOperator;
    }

    @Override
    public boolean onEvent2(Event event) {
        if (InstrumentAPI.support($surgeonFlag, "-1134045424")) {
            return (Boolean)$surgeonFlag.surgeon$dispatch("-1134045424", new Object[]{this, event});
        }
        if (event.name.equals("message_long_click_content")) {
            // event.object is cast without a check, so this event must carry a MessageVO whose tag
            // is a MessageDO.
            this.showLongClickMenu((MessageVO)event.object);
        }
        return false;
    }

    public final void showLongClickMenu(MessageVO<RichContent> messageVO) {
        if (InstrumentAPI.support($surgeonFlag, "-2075036889")) {
            $surgeonFlag.surgeon$dispatch("-2075036889", new Object[]{this, messageVO});
            return;
        }
        MessageDO messageDO = (MessageDO)messageVO.tag;
        // Index i of the key list and of the label list describe the same action, so every add
        // below is paired with one on the other list.
        ArrayList<String> arrayList = new ArrayList<String>();
        ArrayList<String> arrayList2 = new ArrayList<String>();
        // Status 13 adds resend first and also rules out recall below, so the two never appear
        // together; delete is always offered.
        if (messageDO.messageStatus == 13) {
            arrayList.add("resend");
            arrayList2.add(this.actions.getString(StringIds.messagecenter_resend));
        }
        arrayList.add("delete");
        arrayList2.add(this.actions.getString(StringIds.messagecenter_delete));
        // Recall is offered only for own sent messages within two minutes of sending.
        if (messageDO.messageStatus != 13 && Math.abs(System.currentTimeMillis() - messageDO.sendTime) <= 120000L && messageVO.direction == 0) {
            arrayList.add("recall");
            arrayList2.add(this.actions.getString(StringIds.messagecenter_remove_msg));
        }
        this.actions.showOperationMenu(messageDO, arrayList, arrayList2, null);
    }
}
