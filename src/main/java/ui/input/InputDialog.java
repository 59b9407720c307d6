/*
 * Shows a centered, title-less dialog with a text field and a confirm button that stays disabled
 * while the field is empty. A text watcher toggles the button through updateConfirmState. A tap
 * hands the typed text to the OnConfirmListener and closes the dialog. submitAction separately
 * posts an action request through the connection manager and ignores the reply.
 */
package ui.input;

import android.app.Dialog;
import android.content.Context;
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

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.kit.network.ConnectionAdapterManager;
import com.taobao.message.kit.network.IResultListener;

import app.res.ColorRes2;
import app.res.DrawableResources;
import app.res.ResourceIds;
import app.res.ResourceIdsPrimary;

import java.util.HashMap;
import java.util.Map;

public class InputDialog extends Dialog implements View.OnClickListener {

    public Context context;
    public EditText inputField;
    public TextView confirmButton;
    public OnConfirmListener listener;
    public Handler handler = new Handler(Looper.getMainLooper());

    public InputDialog(@NonNull Context context) {
        super(context);
        initWindow(context);
    }

    /**
     * Called from the constructor; requestFeature precedes initViews because window features
     * cannot be requested after content is set.
     */
    public void initWindow(Context context) {
        this.context = context;

        Window window = getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        initViews();

        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        DisplayMetrics displayMetrics = this.context.getResources().getDisplayMetrics();
        // The window takes 93% of the screen width and 60% of its height, truncated: on a 1080 by
        // 2340 screen that is 1004 by 1404 pixels.
        layoutParams.width = (int) (com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics.getwidthPixels(displayMetrics)
                * 0.93);
        layoutParams.height = (int) (com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics.getheightPixels(displayMetrics)
                * 0.6);
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }


    /**
     * Returns without sending when actionName or orderId is null or empty, while accountName is
     * sent even if empty. actionName is used directly as the API name, and orderId goes out under
     * the actionCode key.
     */
    public void submitAction(String actionName, String orderId, String accountName) {
        if (TextUtils.isEmpty(actionName) || TextUtils.isEmpty(orderId)) {
            return;
        }
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("apiName", actionName);
        requestMap.put("apiVersion", "1.0");
        requestMap.put("needEcode", true);
        requestMap.put("needSession", true);
        JSONObject requestData = new JSONObject();
        requestData.put("actionCode", orderId);
        requestData.put("targetAccountId", accountName);
        // requestData travels as a JSON string.
        requestMap.put("requestData", requestData.toJSONString());

        ConnectionAdapterManager
            .instance().getConnection(1)
            .asyncRequest(requestMap, new IResultListener() {
                @Override
                public void onResult(int errorCode, Map<String, Object> resultMap) {
                    // the result is not used
                }
            });
    }


    public final void initViews() {
        setContentView(ResourceIdsPrimary.inputDialog);
        inputField = (EditText) findViewById(ResourceIds.inputField);
        confirmButton = (TextView) findViewById(ResourceIds.confirmButton);
        // The button starts disabled because the field starts empty; the watcher below keeps the
        // two in step afterwards.
        updateConfirmState(false);
        confirmButton.setOnClickListener(this);
        confirmButton.setMovementMethod(ScrollingMovementMethod.getInstance());
        inputField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text, including whitespace alone, enables the button.
                if (TextUtils.isEmpty(s.toString())) {
                    updateConfirmState(false);
                }else {
                    updateConfirmState(true);

                }
            }
        });
    }

    /**
     * Clickable, focusable and enabled are switched together with the text color and background,
     * so the button's look always matches whether it accepts taps.
     */
    public final void updateConfirmState(boolean enabled) {
        if (enabled) {
            confirmButton.setClickable(true);
            confirmButton.setFocusable(true);
            confirmButton.setEnabled(true);
            confirmButton.setTextColor(confirmButton.getContext().getResources().getColor(ColorRes2.confirmTextEnabled));
            confirmButton.setBackgroundResource(DrawableResources.confirmBackgroundEnabled);

        }else {
            confirmButton.setClickable(false);
            confirmButton.setFocusable(false);
            confirmButton.setEnabled(false);
            confirmButton.setTextColor(confirmButton.getContext().getResources().getColor(ColorRes2.confirmTextDisabled));
            confirmButton.setBackgroundResource(DrawableResources.confirmBackgroundDisabled);
        }
    }

    public void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        long id = v.getId();
        if (id == ResourceIds.confirmButton) {
            // Without a listener the tap is ignored and the dialog stays open.
            if (listener == null) {
                return;
            }
            // The raw text is passed on without trimming.
            listener.onConfirm(inputField.getText().toString());
            // The isShowing check keeps dismiss from running on a dialog that is already closed.
            if (isShowing()) {
                dismiss();
            }
        }
    }

    public interface OnConfirmListener {
        void onConfirm(String value);
    }
}
