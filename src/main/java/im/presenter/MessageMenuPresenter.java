/*
 * Handles chat message events. A long press opens an operation menu, and recall or insist-send
 * clicks are tracked and then passed to the MessageOperator held from construction. The menu's
 * entries depend on the message's status, direction and send time: status 20 shows no menu, status
 * 13 adds resend and rules out recall. When the menu reports a result, the listener copies the
 * message title to the clipboard, shows a toast and forwards a copy event to the operator's own
 * handler.
 */
package im.presenter;

import app.chat.ClipboardUtil;
import app.chat.MessageTrackUtil;
import app.chat.UserClickTracker;

import android.widget.Toast;

import app.message.event.OperationResultListener;
import app.message.event.MessageClickListener;

import com.bralelix.android.seller.message.im.uicommon.model.Event;
import com.bralelix.android.seller.message.im.uicommon.model.MessagePresenter;
import com.bralelix.android.seller.message.im.uicommon.model.MessageVO;
import com.bralelix.android.seller.message.im.uicommon.model.OperationResultModel;
import com.bralelix.android.seller.message.msg.component.messageflow.message.text.TextContent;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.kit.util.Env;

import app.res.ResourceIdsSecondary;

import app.message.delegate.MessageOperator;

import java.util.ArrayList;
import java.util.List;

public class MessageMenuPresenter extends MessagePresenter implements MessageClickListener {

    public MessageOperator actionHandler;
    public String text;

    public MessageMenuPresenter(MessageOperator actionHandler) {
        super();
        this.actionHandler = actionHandler;
    }

    @Override
    public boolean onEvent2(Event event) {
        // Both casts assume the event carries a MessageVO whose tag is a MessageDO; any other
        // payload throws ClassCastException.
        MessageVO<TextContent> vo = (MessageVO) event.object;
        MessageDO message = (MessageDO) vo.tag;
        // 65535 matches no case in the second switch, so an unrecognized event name falls through
        // with no action.
        char action = 65535;
        switch (event.name) {
            case "message_long_click_content":
                action = 1;
                break;
            case "message_click_insist_send":
                action = 2;
                break;
            case "message_click_recall":
                action = 0;
                break;
        }
        switch(action) {
            case 0:
                UserClickTracker.trackClick("Msg_Abuse_Modify_Clk", MessageTrackUtil.buildTrackParams(vo));
                this.actionHandler.recallMessage(message);
                break;
            case 1:
                this.showMessageMenu(vo);
                break;
            case 2:
                UserClickTracker.trackClick("Msg_Abuse_Insist_Send_Clk", MessageTrackUtil.buildTrackParams(vo));
                this.actionHandler.resendMessage(message);
        }

        // Returns false for every event, handled or not.
        return false;
    }

    /**
     * Copies the text to the clipboard and shows one of two toast strings depending on whether the
     * copy reported success.
     */
    public final void showToast(String copyText) {
        boolean copy = ClipboardUtil.copyToClipboard(Env.getApplication(), "AESellerIM", copyText);
        if (copy) {
            Toast.makeText(Env.getApplication(), ResourceIdsSecondary.B2, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(Env.getApplication(), ResourceIdsSecondary.A2, Toast.LENGTH_SHORT).show();
        }
    }

    public final void showMessageMenu(final MessageVO<TextContent> vo) {
        MessageDO message = (MessageDO) vo.tag;
        // Messages with status 20 get no menu at all.
        if (message.messageStatus == 20) {
            return;
        }
        List<String> actions = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        boolean canRecall = false;
        if (message.messageStatus == 13) {
            actions.add("resend");
            titles.add(this.actionHandler.getString(ResourceIdsSecondary.k1));
        }

        actions.add("custem_copy");
        titles.add(this.actionHandler.getString(ResourceIdsSecondary.i1));
        actions.add("delete");
        titles.add(this.actionHandler.getString(ResourceIdsSecondary.j1));
        // only own messages sent within the last two minutes can be recalled
        if (message.messageStatus != 13 && vo.direction == 0 && Math.abs(System.currentTimeMillis() - message.sendTime) <= 120000L) {
            canRecall = true;
        }

        if (canRecall) {
            actions.add("recall");
            titles.add(this.actionHandler.getString(ResourceIdsSecondary.n0));
        }

        // actions and titles are parallel lists, so an entry's key and its label share the same
        // index.
        this.actionHandler.showOperationMenu(message, actions, titles, new OperationResultListener<String, Object>() {
            // The chosen result is not inspected, so copy, toast and the copy event happen
            // whatever entry the menu reports.
            @Override
            public void onResult(OperationResultModel<String, Object> data) {
                //copy
                showToastOn(MessageMenuPresenter.this, vo.content.title);

                // Both the operator and its inner handler are null-checked before the copy event
                // is forwarded.
                if (null != MessageMenuPresenter.getActionHandler(MessageMenuPresenter.this) && null != MessageMenuPresenter.getActionHandler(MessageMenuPresenter.this).getActionHandler()) {
                    MessageMenuPresenter.getActionHandler(MessageMenuPresenter.this).getActionHandler().onEvent2(new Event<>("event_long_click_copy"));
                }
            }
        });
    }

    /**
     * Static helper so the anonymous listener can reach showToast on the enclosing presenter.
     */
    public static void showToastOn(MessageMenuPresenter messageMenuPresenter, String text) {
        messageMenuPresenter.showToast(text);
    }

    public static MessageOperator getActionHandler(MessageMenuPresenter messageMenuPresenter) {
        return messageMenuPresenter.actionHandler;
    }

    public void setText(String text) {
        this.text = text;
    }
}
