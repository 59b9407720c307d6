package app.qa;

import android.content.Context;
import android.content.DialogInterface;

import com.taobao.message.kit.network.IResultListener;

import java.util.Map;

import org.json.JSONObject;

/**
 * Handles the needQADiv reply. It shows the confirm dialog when the server says yes and skips
 * otherwise.
 */
public class NeedQaDivListener implements IResultListener {
    public final QaMessageSender sender; // 问答消息发送者
    public final Context context; // 上下文
    public final QaMessageSender.QaResultCallback callback; // 问答结果回调
    public final String message; // 消息内容
    public final String buyerUserId; // 买家用户ID
    /**
     * Holds the orderNo passed by checkNeedQaDiv and is forwarded unchanged on retry.
     */
    public final String extra; // 额外参数



    /**
     * 构造方法
     * @param sender 问答消息发送者
     * @param context 上下文
     * @param callback 问答结果回调
     * @param message 消息内容
     * @param buyerUserId 买家用户ID
     * @param extra 额外参数
     */
    public NeedQaDivListener(QaMessageSender sender, Context context, QaMessageSender.QaResultCallback callback, String message, String buyerUserId, String extra) {
        this.sender = sender;
        this.context = context;
        this.callback = callback;
        this.message = message;
        this.buyerUserId = buyerUserId;
        this.extra = extra;
    }

    /**
     * 处理返回结果
     * @param resultCode 返回码
     * @param resultData 返回数据
     */
    @Override
    public void onResult(int resultCode, Map<String, Object> resultData) {
        // Any exception, such as missing or non-JSON responseData, ends in onSkip.
        try {
            if (200 == resultCode) { // 如果返回码是成功码
                // A 200 reply with a null or empty map ends in onSkip.
                if (null != resultData && !resultData.isEmpty()) { // 如果返回数据不为空
                    String responseData = String.valueOf(resultData.get("responseData")); // 获取返回的数据
                    JSONObject bodyObj = new JSONObject(responseData); // 将数据解析成JSON对象
                    boolean isQaDiv = bodyObj.optBoolean("result"); // 获取是否需要问答
                    // Each positive reply creates a new dialog and replaces the sender's stored
                    // one. The listener is set before show so both buttons respond once it
                    // appears.
                    if (isQaDiv) { // 如果需要问答
                        // 创建问答确认对话框
                        final QaConfirmDialog shown = QaMessageSender.setDialog(sender, new QaConfirmDialog(context));
                        // Once dismissed, the sender no longer holds this dialog and its screen.
                        shown.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                if (QaMessageSender.getDialog(sender) == shown) {
                                    QaMessageSender.setDialog(sender, null);
                                }
                            }
                        });

                        // 设置监听器
                        QaMessageSender.getDialog(sender).setListener(new QaDialogCallback(this));
                        // 显示对话框
                        QaMessageSender.getDialog(sender).show();
                    } else { // 如果不需要问答
                        // 跳过问答结果
                        callback.onSkip();
                        return;
                    }
                } else { // 如果返回数据为空
                    callback.onSkip(); // 跳过问答结果
                }
            } else { // 如果返回码不是成功码
                callback.onSkip(); // 跳过问答结果
            }
        } catch (Exception e) { // 如果发生异常
            callback.onSkip(); // 跳过问答结果
        }
    }
}
