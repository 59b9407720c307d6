/*
 * Routes message-list UI events: each event is tracked first, then offered to an optional next
 * listener, and only if that listener declines does this handler act on it itself. Events whose
 * names are in the hidden set are dropped at that point. The rest are switched on by name to show
 * a resend dialog, send text through the message service, or redraw the adapter after a
 * translation toggle. The context, data source, adapter and message service given to the
 * constructor are shared by these paths.
 */
package app.message.delegate;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.bralelix.android.seller.message.im.uicommon.model.Event;
import com.bralelix.android.seller.message.im.uicommon.model.MessageVO;
import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;

import app.res.ResourceIdsSecondary;
import app.message.event.MessageClickListener;
import chat.settings.ImTrackerKt;
import message.builder.MessageFactory;
import message.builder.MessageListCallback;
import flow.BaseMessageFlowHandler;
import message.flow.MessageFlowModel;
import message.flow.MessageFlowView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MessageActionHandler extends BaseMessageFlowHandler implements MessageClickListener {
    public MessageFlowModel dataSource;
    public MessageFlowView messageAdapter;
    public Context context;
    public MessageListCallback messageService;
    
    // Events listed here are ignored by this handler.
    public Set<String> hiddenEventNames = new HashSet<>();
    
    public MessageActionHandler(Context context, MessageFlowModel dataSource,
                                MessageFlowView messageAdapter, MessageListCallback messageService) {
        this.context = context;
        this.dataSource = dataSource;
        this.messageAdapter = messageAdapter;
        this.messageService = messageService;
    }
    
    /**
     * Optional; while null, every event goes straight to this handler's hidden-name check and
     * switch.
     */
    public MessageClickListener nextHandler;
    
    /**
     * Returns true only when nextHandler consumes the event; events this class handles in its own
     * switch still return false.
     */
    @Override
    public boolean handleEvent(Event event) {
        ImTrackerKt.trackMessageEvent(event);
        if (nextHandler != null && nextHandler.onEvent2(event)) {
            // A dialog-send event still posts its text even when nextHandler consumes it, so this
            // name is acted on in both branches.
            if (TextUtils.equals(event.name, "click_event_coi_dialog_send")) {
                sendText(event.object.toString());
            }
            return true;
        }
        if (isHiddenEvent(event.name)) {
            return false;
        }
        // The casts assume these event names carry a MessageVO as their object; names not listed
        // fall to default and do nothing.
        switch (event.name) {
            case "message_click_resend":
                showResendDialog((MessageVO) event.object);
                break;
            case "click_event_coi_dialog_send":
                sendText(event.object.toString());
                break;
            case "message_click_headimg":
                onHeadImageClick((MessageVO) event.object);
                break;
            case "event_long_click_translation":
                // MessageOperator sets a per-message translate flag before raising this event, so
                // the whole list is redrawn here.
                messageAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
        return false;
    }
    
    public boolean isHiddenEvent(String eventName) {
        return hiddenEventNames.contains(eventName);
    }
    
    /**
     * Shows nothing when the tag holds no MessageDO, when the view status is not 2, when bodyExt
     * maps "warn" to the string "true", or when messageStatus is 2.
     */
    public final void showResendDialog(MessageVO msg) {
        MessageDO messageDO = (MessageDO) msg.tag;
        if (messageDO != null && 2 == msg.status) {
            if (messageDO.bodyExt != null && messageDO.bodyExt.containsKey("warn") && "true".equals(messageDO.bodyExt.get("warn"))) {
                return;
            }
            if (messageDO.messageStatus == 2) {
                return;
            }
            // Row order matters: onClick treats index 0 as resend and 1 as delete, and index 2
            // (cancel) only closes the list.
            String[] items = new String[3];
            items[0] = context.getResources().getString(ResourceIdsSecondary.resendMessage);
            items[1] = context.getResources().getString(ResourceIdsSecondary.deleteMessage);
            items[2] = context.getResources().getString(ResourceIdsSecondary.cancel);
            
            Dialog build = new AlertDialog.Builder(context).
                    setItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == 0) {
                                // Resend
                                List<MessageDO> messageDOList = new ArrayList<>();
                                messageDOList.add((MessageDO) msg.tag);
                                // Resends the same MessageDO object through the data source with
                                // needDB 1, the same value MessageOperator uses.
                                dataSource.sendMessages(messageDOList, 1);
                            } else if (which == 1) {
                                // Delete
                                List<Code> delCodeList = new ArrayList<>();
                                delCodeList.add(((MessageDO) msg.tag).messageCode);
                                dataSource.deleteMessagesByCode(delCodeList);
                            }
                        }
                    }).
                    create();
            // A touch outside does not close the dialog; the user must pick a row or back out.
            build.setCanceledOnTouchOutside(false);
            build.show();
        }
    }
    
    /**
     * Skips null or whitespace-only text, e.g. "  " trims to length 0. Otherwise it builds one
     * message and passes a one-item list to messageService.onMessagesLoaded rather than to the
     * data source.
     */
    public final void sendText(String text) {
        if (text != null && text.trim().length() > 0) {
            MessageDO messageDO = MessageFactory.newPairMessage(text, "", null, null);
            List<MessageDO> messages = new ArrayList<>();
            messages.add(messageDO);
            messageService.onMessagesLoaded(messages);
        }
    }

    public void setNextHandler(MessageClickListener handler) {
        this.nextHandler = handler;
    }

    public final void onHeadImageClick(MessageVO msg) {
        // Avatar clicks need no action here.
    }
}
