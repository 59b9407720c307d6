/*
 * Shows a centered, untitled dialog with a text field and a send button, and can also fire a
 * network action request. Every constructor runs init, which builds the views and sizes the
 * window. Typing toggles the button between enabled and disabled styles, and a click hands the
 * typed text to the registered OnClickBtnListener, then dismisses the dialog. sendActionRequest is
 * independent of the input field: it packs an API name and action code into a request map and
 * sends it asynchronously, discarding the result.
 */
package com.zalnotra.msg.ui.component.messageflow.message.aecoicard;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnotra.msg.ui.R;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.kit.network.ConnectionAdapterManager;
import com.taobao.message.kit.network.IResultListener;

import java.util.HashMap;
import java.util.Map;

public class AECoiSendMessageDialog extends Dialog implements View.OnClickListener {
    private OnClickBtnListener clickListener;
    private TextView sendButton;
    private TextView titleView;
    private EditText inputText;
    private Context context;
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private static final String FLAG_YES = "Y";

    private static final String FLAG_NO = "N";



    /**
     * All three constructors call init right after super, so the views and window layout exist as
     * soon as the dialog is constructed, before show is called.
     */
    public AECoiSendMessageDialog(@NonNull Context context) {
        super(context);
        init(context);
    }

    public AECoiSendMessageDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    public AECoiSendMessageDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    private void initViews() {
        setContentView(R.layout.chatting_dialog_ae_coi_send_message);
        inputText = (EditText) findViewById(R.id.dialog_edittext);
        sendButton = (TextView) findViewById(R.id.dialog_complete);
        // The button starts disabled because the field is empty when the dialog opens; the text
        // watcher below enables it once any character is typed.
        updateButtonState(false);
        sendButton.setOnClickListener(this);
        sendButton.setMovementMethod(ScrollingMovementMethod.getInstance());
        inputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace counts as content, so a single space enables sending.
                if (TextUtils.isEmpty(s.toString())) {
                    setSendEnabled(AECoiSendMessageDialog.this, false);
                } else {
                    setSendEnabled(AECoiSendMessageDialog.this, true);
                }
            }
        });
    }

    /**
     * Static entry point that lets code outside the instance, such as the anonymous watcher,
     * switch the button state of a given dialog.
     */
    public static void setSendEnabled(AECoiSendMessageDialog messageDialog, boolean canSend) {
        messageDialog.updateButtonState(canSend);
    }

    /**
     * 发送按钮是否可以点击
     * @param enableState
     */
    private void updateButtonState(boolean enableState) {
        // Both branches set clickable, focusable and enabled together with a matching color and
        // background, so the look always agrees with whether a click is accepted.
        if (enableState) {
            sendButton.setClickable(true);
            sendButton.setFocusable(true);
            sendButton.setEnabled(true);
            sendButton.setTextColor(sendButton.getContext().getResources().getColor(R.color.chatting_item_coi_dialog_send_enable));
            sendButton.setBackgroundResource(R.drawable.shape_chat_coi_dialog_btn_normal);
        } else {

            sendButton.setClickable(false);
            sendButton.setFocusable(false);
            sendButton.setEnabled(false);
            sendButton.setTextColor(sendButton.getContext().getResources().getColor(R.color.chatting_item_coi_dialog_send_disable));
            sendButton.setBackgroundResource(R.drawable.shape_chat_coi_dialog_btn_clicked);
        }
    }

    public void init(Context context) {
        this.context = context;

        // 获取dialog的window
        final Window window = getWindow();

        // 设置window的style
        window.requestFeature(Window.FEATURE_NO_TITLE);

        // requestFeature must run before setContentView, which happens inside initViews; reversing
        // these two steps makes the window reject the feature request with an exception.
        initViews();

        // 去掉window空白的padding
        window.getDecorView().setPadding(0, 0, 0, 0);

        // 获取window的layoutParams(获取window当前最新的显示数据)
        WindowManager.LayoutParams layoutParams = window.getAttributes();

        //获取屏幕宽度
        DisplayMetrics dm = this.context.getResources().getDisplayMetrics();
        // The size is a fraction of the screen: on a 1080 by 2340 pixel display the dialog is 1004
        // wide and 1404 tall, with the int casts dropping the fractions.
        layoutParams.width = (int) (dm.widthPixels * 0.93);
        layoutParams.height = (int) (dm.heightPixels * 0.6);
        layoutParams.gravity = Gravity.CENTER; // 设置dialog居中显示

        // 将dialog的数值,更新显示出来
        window.setAttributes(layoutParams);

        // 避免弹窗的背景变黑
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    public void requestAction(String apiName,String actionCode){
        // Sends with an empty target account id.
        sendActionRequest(apiName,actionCode,"");
    }

    /**
     * 发送 mtop 请求
     */
    public void sendActionRequest(String apiName,String actionCode,String accountId){
        // Nothing is sent when either the API name or the action code is null or empty.
        if(TextUtils.isEmpty(apiName) || TextUtils.isEmpty(actionCode)){
            return;
        }
        Map<String, Object> mtopMap = new HashMap();
        mtopMap.put("apiName", apiName);
        mtopMap.put("apiVersion", "1.0");

        mtopMap.put("needEcode", true);
        mtopMap.put("needSession", true);
        JSONObject requestData=new JSONObject();
        requestData.put("actionCode",actionCode);
        requestData.put("targetAccountId",accountId);
        // requestData goes into the map as a JSON string, not as a nested object.
        mtopMap.put("requestData", requestData.toJSONString());
        // The request is asynchronous and the listener ignores resultCode and resultData, so
        // callers learn nothing about success or failure.
        ConnectionAdapterManager.instance().getConnection(1).asyncRequest(mtopMap, new IResultListener() {
            @Override
            public void onResult(int resultCode, Map<String, Object> resultData) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dialog_complete) {
            // With no listener set, a click does nothing and the dialog stays open; with one, the
            // listener runs before the dialog is dismissed.
            if (clickListener != null) {
                clickListener.onEditBtnClicked(inputText.getText().toString());
                if(isShowing()){
                    dismiss();
                }
            }
        }
    }


    public interface OnClickBtnListener {
        void onEditBtnClicked(String inputStr);
    }

    /**
     * Replaces any earlier listener; passing null makes the send button do nothing on click.
     */
    public void setOnClickBtnListener(OnClickBtnListener clickListener) {
        this.clickListener = clickListener;
    }
}
