/*
 * Each handler is tied to the view model passed in at construction, and each event with enough
 * args goes to that view model's handleNativeUrlEvent with its event, args and runtime context
 * unchanged.
 */
package eventhandler;

import com.bralelix.android.seller.p4p.business.viewmodel.P4PBaseViewModel;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.android.dxcontainer.DXContainerEngine;

/** Hands the ads cards' native-url clicks to the page's view model. */
public class P4pClickEventHandler<T extends P4PBaseViewModel> implements DXContainerEngine.DXEventHandler {

    private final T viewModel;

    public P4pClickEventHandler(T viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext runtimeContext) {
        // Events with no args or fewer than two are dropped before they reach the view model.
        if (args != null && args.length >= 2) {
            viewModel.handleNativeUrlEvent(event, args, runtimeContext);
        }
    }
}
