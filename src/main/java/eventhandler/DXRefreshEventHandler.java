/*
 * Turns a card's refresh event into a "refresh" message on the local event bus, addressed by the
 * event id and page id of the page that hosts the card; DXUpdateDataEventHandler inherits this
 * unchanged.
 */
package eventhandler;

import com.global.seller.center.dx.container.ui.event.DXLocaleMessage;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.android.dxcontainer.DXContainerEngine;

import eventbus.EventBusManager;
import page.PageIdentity;

/** A card's refresh: the page that shows the card loads its data again. */
public class DXRefreshEventHandler implements DXContainerEngine.DXEventHandler {

    @Override
    public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext runtimeContext) {
        // Only a context that is a PageIdentity can name the page, so any other context, or none,
        // drops the event.
        if (runtimeContext != null && runtimeContext.getContext() instanceof PageIdentity) {
            PageIdentity page = (PageIdentity) runtimeContext.getContext();
            EventBusManager.getInstance().post(new DXLocaleMessage(page.getEventId(), page.getPageId(), "refresh"));
        }
    }
}
