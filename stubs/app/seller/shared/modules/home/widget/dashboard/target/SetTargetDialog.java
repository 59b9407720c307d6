/*
 * Stand-in for the seller-center framework's set-target dialog (the maker's framework, not served):
 * the seller's target typed in (the current one shown) and sent to the gateway
 * (mtop.lazada.lsms.dashboard.target.set, this stand-in's name: no file names the API).
 */
package app.seller.shared.modules.home.widget.dashboard.target;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;

import app.seller.shared.modules.foundation.ui.toast.ToastUtil2;
import app.seller.shared.modules.home.R;

import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SetTargetDialog {
    private final Context context;
    private final String target;

    public SetTargetDialog(Context context, String target) {
        this.context = context;
        this.target = target;
    }

    public void show() {
        EditText input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        input.setText(target);
        new AlertDialog.Builder(context)
                .setTitle(R.string.lazada_dashboard_set_target)
                .setView(input)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    String value = input.getText().toString().trim();
                    if (TextUtils.isEmpty(value)) return;
                    Map<String, String> params = new HashMap<>();
                    params.put("target", value);
                    NetUtil.sendPost("mtop.lazada.lsms.dashboard.target.set", params, new AbsMtopListener() {
                        @Override
                        public void onResponseSuccess(String retCode, String retMsg, JSONObject data) {
                            ToastUtil2.showToast(context, R.string.lazada_dashboard_success);
                        }

                        @Override
                        public void onResponseError(String retCode, String retMsg, JSONObject data) {
                            ToastUtil2.showMessage(context, retMsg);
                        }
                    });
                })
                .show();
    }
}
