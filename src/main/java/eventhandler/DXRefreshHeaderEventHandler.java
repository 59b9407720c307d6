package eventhandler;

import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.middleware.core.event.LocalMessage;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.android.dxcontainer.DXContainerEngine;

import eventbus.EventBusManager;
import page.PageIdentity;

/**
 * A click on a tab header's entry (args: the tab's index, then the sub tab's url, if any): the page
 * switches to the tab, or loads it from the sub tab's url.
 */
public class DXRefreshHeaderEventHandler implements DXContainerEngine.DXEventHandler {

    @Override
    public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext runtimeContext) {
        if (args == null || args.length == 0 || runtimeContext == null
                || !(runtimeContext.getContext() instanceof PageIdentity)) {
            return;
        }
        JSONObject body = new JSONObject();
        body.put("index", args[0]);
        if (args.length > 1) {
            body.put("subTabUrl", args[1]);
        }
        LocalMessage message = new LocalMessage(((PageIdentity) runtimeContext.getContext()).getEventId(), "tab_click_refresh");
        message.data = body;
        EventBusManager.getInstance().post(message);
    }
}
