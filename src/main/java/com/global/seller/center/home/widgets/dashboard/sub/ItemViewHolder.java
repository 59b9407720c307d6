/*
 * Shows one on/off item as a switch row. On a tap, it sends the item's new state to a fixed MTOP
 * update API. Before the request, the tap flips the bound DataItem so the model matches the
 * switch. It reports onStartNet and onEndNet through the listener around the request.
 */
package com.global.seller.center.home.widgets.dashboard.sub;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.home.R;

import com.global.seller.center.home.widgets.dashboard.model.DataGroup;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.middleware.ui.view.SwitchMenuLayout;

import java.util.HashMap;

import org.json.JSONObject;

public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private static final String UPDATE_STATUS_API = "mtop.lazada.lsms.metrics.updateStatus";
    private IAddDataUpdate listener;
    /**
     * The bound item changes when the recycled holder is rebound, so the network callbacks use
     * their own captured reference.
     */
    private DataGroup.DataItem item;
    private SwitchMenuLayout switchLayout;

    public ItemViewHolder(View itemView) {
        super(itemView);
        switchLayout = itemView.findViewById(R.id.setting_auto_switch);
        switchLayout.setOnClickListener(this);
    }

    public void bind(Object data) {
        // Data of any other type is ignored, and the item bound before stays in place.
        if (data instanceof DataGroup.DataItem) {
            DataGroup.DataItem item = (DataGroup.DataItem) data;
            this.item = item;
            this.switchLayout.setChecked(item.on);
            this.switchLayout.setTitle(item.text);
        }
    }

    public void setListener(IAddDataUpdate listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (item != null) {
            // The flag is flipped before the request. The error path changes it back.
            final DataGroup.DataItem target = item;
            item.on = !item.on;
            HashMap<String, String> params = new HashMap<>();
            params.put("name", item.name);
            // Sent as "true" or "false", which is the state after the flip.
            params.put("on", String.valueOf(item.on));
            if (listener != null) {
                listener.onStartNet();
            }
            NetUtil.request(UPDATE_STATUS_API, params, new AbsMtopListener() {
                @Override
                public void onResponseError(String api, String errorCode, JSONObject errorInfo) {
                    target.on = !target.on;
                    // The switch is repainted only if this holder still shows the same item. After
                    // a rebind it shows a different item, and the revert must not overwrite that
                    // item's state.
                    if (item == target) {
                        switchLayout.setChecked(target.on);
                    }
                    if (listener != null) {
                        // A failure reports an empty name.
                        listener.onEndNet(false, "");
                    }
                }

                @Override
                public void onResponseSuccess(String api, String requestType, JSONObject data) {
                    if (listener != null) {
                        // The name is that of the item the request was sent for.
                        listener.onEndNet(true, target.name);
                    }
                }
            });
        }
    }
}
