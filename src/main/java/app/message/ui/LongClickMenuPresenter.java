/*
 * Turns a long-click event on message content into an operation menu. It builds parallel lists of
 * operation tags and labels and hands both to the MessageOperator to display.
 */
package app.message.ui;

import com.bralelix.android.seller.message.im.uicommon.model.Event;
import com.bralelix.android.seller.message.im.uicommon.model.MessagePresenter;
import com.bralelix.android.seller.message.im.uicommon.model.MessageVO;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;

import app.message.delegate.MessageOperator;
import app.message.event.MessageClickListener;
import app.res.ResourceIdsSecondary;

import java.util.ArrayList;
import java.util.List;

public class LongClickMenuPresenter extends MessagePresenter implements MessageClickListener {

    public MessageOperator host;
    public LongClickMenuPresenter(MessageOperator host) {
        super();
        this.host = host;
    }

    @Override
    public boolean onEvent2(Event message) {
        switch (message.name) {
            case "message_long_click_content":
                showMenu((MessageVO) message.object);
                break;
        }
        // Returns false in every case, including for the event it handles.
        return false;
    }

    public final void showMenu(MessageVO data) {
        // data.tag must hold a MessageDO; any other object fails here with a ClassCastException.
        MessageDO item_tag = (MessageDO) data.tag;
        // The two lists are parallel: index i of the tags matches index i of the labels. Status 13
        // gives [resend, delete]; any other status gives only [delete].
        List<String> operateTagList = new ArrayList<String>();
        List<String> operateNameList = new ArrayList<String>();
        // 13: message failed to send, so it can be resent
        if (item_tag.messageStatus == 13) {
            operateTagList.add("resend");
            operateNameList.add(host.getString(ResourceIdsSecondary.resendLabel));
        }
        operateTagList.add("delete");
        operateNameList.add(host.getString(ResourceIdsSecondary.deleteLabel));
        host.showOperationMenu(item_tag, operateTagList, operateNameList,null);
    }
}
