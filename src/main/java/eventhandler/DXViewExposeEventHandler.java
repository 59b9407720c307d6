package eventhandler;

import com.alibaba.fastjson.JSON;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.android.dxcontainer.DXContainerEngine;

import report.ReportManager;

/** A card shown on the page: its args are reported as the card's exposure. */
public class DXViewExposeEventHandler implements DXContainerEngine.DXEventHandler {

    @Override
    public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext runtimeContext) {
        if (args != null && args.length > 0) {
            ReportManager.getInstance().send(exposeType(), JSON.toJSONString(args));
        }
    }

    /** The report's type: 12 a card's view, 13 an item of a list. */
    public int exposeType() {
        return 12;
    }
}
