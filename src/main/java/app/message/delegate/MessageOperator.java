/*
 * Carries out message actions chosen from a long-press menu or called directly: resend over a
 * network connection, recall, delete, translation toggles and reporting. showOperationMenu builds
 * a list dialog from parallel operation and title lists. On a tap it dispatches by operation name
 * to the data source, to recallMessage, to the action handler's translation event, or to the
 * caller's result listener. UI work and the resend request triggered by asynchronous callbacks are
 * posted to the main looper.
 */
package app.message.delegate;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.bralelix.android.seller.message.im.uicommon.model.Event;
import com.bralelix.android.seller.message.im.uicommon.model.OperationResultModel;
import com.bralelix.android.seller.message.msg.component.messageflow.message.text.InsistSendRequest;
import com.bralelix.common.util.ToastUtil;
import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.common.inter.service.model.pdo.ConversationDO;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.kit.network.ConnectionAdapterManager;
import com.taobao.message.platform.dataprovider.IRecallCallback;

import app.res.ResourceIdsSecondary;
import app.account.UserSession;
import app.message.event.OperationResultListener;
import chat.settings.ImTrackerKt;
import message.flow.MessageFlowModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageOperator {
    
    public Context context;
    public MessageFlowModel dataSource;
    public MessageActionHandler actionHandler;
    /**
     * Posts resend's network request onto the main thread, whatever thread the conversation lookup
     * calls back on.
     */
    public Handler mainHandler;
    
    public MessageOperator(Context context, MessageFlowModel dataSource,
                           MessageActionHandler actionHandler) {
        this.context = context;
        this.dataSource = dataSource;
        this.actionHandler = actionHandler;
        mainHandler = new Handler(Looper.getMainLooper());
    }
    
    public MessageActionHandler getActionHandler() {
        return actionHandler;
    }
    
    public String getString(int id) {
        return this.context.getString(id);
    }
    
    /**
     * 重发
     */
    public void resendMessage(@Nullable MessageDO messageDO) {
        // Unlike the menu's "resend" path, this does not go through dataSource.sendMessages. It
        // first fetches the conversation so the request can carry both the message id and the
        // session id; if the lookup fails, nothing is sent.
        if (messageDO == null) {
            return;
        }
        dataSource.getChatInfo().getConversationDO(new GetResultListener<ConversationDO, Void>() {
            @Override
            public void onSuccess(final ConversationDO conversationDO, final Void aVoid) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        InsistSendRequest insistSendRequest = new InsistSendRequest();
                        insistSendRequest.setMessageId(messageDO.messageCode.getId());
                        insistSendRequest.setSessionId(conversationDO.sessionCode.getId());
                        // Sent on connection 1 with a null callback, so the request's outcome is
                        // not observed here.
                        ConnectionAdapterManager.instance().getConnection(1).asyncRequest(insistSendRequest.toRequestMap(), null);
                    }
                });
            }
            
            @Override
            public void onError(String errorCode, String errorMsg, Void aVoid) {
            
            }
        });
    }
    
    /**
     * 撤回
     */
    public void recallMessage(@Nullable MessageDO messageDO) {
        // Recalls one message; success needs no action, and failure posts a short toast to the
        // main thread, which is skipped when context is null.
        if (messageDO == null) {
            return;
        }
        List<Code> messageCodes = new ArrayList<>();
        messageCodes.add(messageDO.messageCode);
        dataSource.recallMessages(messageCodes, new IRecallCallback() {
            @Override
            public void onSuccess() {
            }
            
            @Override
            public void onFailed() {
                // toast失败
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (context != null) {
                            ToastUtil.show3(context, context.getString(ResourceIdsSecondary.recallFailed), Toast.LENGTH_SHORT);
                        }
                    }
                });
            }
        });
    }
    
    /**
     * operations and titles are parallel lists: row i shows titles[i] and runs operations[i]. Null
     * lists, lists of different sizes, or empty lists show no dialog.
     */
    public void showOperationMenu(final MessageDO message, final List<String> operations, List<String> titles, final OperationResultListener<String, Object> resultListener) {
        if (operations == null || titles == null) {
            return;
        }
        if (operations.size() != titles.size()) {
            return;
        }
        if (operations.size() <= 0) {
            return;
        }
        // Maps a dialog row to the index of its operation.
        final Map<Integer, Integer> indexMap = new HashMap<>();
        
        String[] titleArr = new String[operations.size()];
        int titleIdx = 0;
        // Every title gets a row, so the map is the identity (rows 0, 1, 2 map to 0, 1, 2), and
        // titleIdx ends equal to operations.size().
        for (int index = 0; index < titles.size(); index ++) {
            indexMap.put(titleIdx, index);
            titleArr[titleIdx] = titles.get(index);
            titleIdx ++;
        }
        if (titleIdx == 0) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setItems(titleArr, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A row with no mapping is ignored.
                if (indexMap.get(which) == null) {
                    return;
                }
                String type = operations.get(indexMap.get(which));
                if (type != null) {
                    // Each tap with a non-null type is tracked before it is acted on.
                    ImTrackerKt.trackMessageOperatorDialogClick(message, type);
                    // Names starting with "custem_" are not handled here: the caller gets a
                    // success result whose data is the name itself, e.g. "custem_copy" is returned
                    // as is.
                    if (type.startsWith("custem_")) {
                        OperationResultModel resultModel = new OperationResultModel<>();
                        resultModel.success = true;
                        resultModel.data = type;
                        resultListener.onResult(resultModel);
                    } else if (type.equals("delete")) {
                        List<Code> codeList = new ArrayList<>();
                        codeList.add(message.messageCode);
                        dataSource.deleteMessagesByCode(codeList);
                    } else if (type.equals("resend")) {
                        List<MessageDO> msgs = new ArrayList<>();
                        msgs.add(message);
                        dataSource.sendMessages(msgs, 1);
                    } else if (type.equals("translate")) {
                        List<MessageDO> msgs = new ArrayList<>();
                        if (message.localData == null) {
                            message.localData = new HashMap<>();
                        }
                        // "translate" and "original" differ only in this flag, "1" versus "0"; the
                        // translation event then makes the action handler call
                        // notifyDataSetChanged on its adapter.
                        message.localData.put("item_need_translate", "1");
                        actionHandler.handleEvent(new Event<>("event_long_click_translation"));
                    } else if (type.equals("original")) {
                        List<MessageDO> msgs = new ArrayList<>();
                        if (message.localData == null) {
                            message.localData = new HashMap<>();
                        }
                        message.localData.put("item_need_translate", "0");
                        actionHandler.handleEvent(new Event<>("event_long_click_translation"));
                    } else if (type.equals("recall")) {
                        recallMessage(message);
                    } else if (type.equals("Report")) {
                        // Reporting applies only to card types "1" and "3"; other types do
                        // nothing. Any exception while building or starting the intent, such as a
                        // missing fromAccountId or no activity for the action, is caught and
                        // printed.
                        if (TextUtils.equals(message.getCardType(), "1") || TextUtils.equals(message.getCardType(), "3")){
                            try {
                                Intent intent = new Intent("com.zalnotra.im.message.launch.report");
                                
                                intent.putExtra("conversationId", message.conversationCode.getId());
                                intent.putExtra("messageId", message.messageCode.getId());
                                // The reporter is the user of the current session, and the
                                // reported user is the message's fromAccountId.
                                intent.putExtra("reportUserId", UserSession.getUserId());
                                intent.putExtra("reportedUserId", message.bodyExt.get("fromAccountId").toString());
                                context.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        });
        builder.show();
        // Exposure is tracked each time the menu is shown, while click tracking happens on each
        // tap.
        ImTrackerKt.trackMessageOperatorDialogExposure(message);
    }
}
