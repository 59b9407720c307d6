package eventhandler;

import com.bralelix.android.seller.p4p.business.viewmodel.P4PBaseViewModel;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.android.dxcontainer.DXContainerEngine;

/**
 * Takes the ads cards' exposure events. Exposures go to the user-tracking service, which the app
 * does not have, so they end here.
 */
public class P4pExposeEventHandler<T extends P4PBaseViewModel> implements DXContainerEngine.DXEventHandler {

    private final T viewModel;

    public P4pExposeEventHandler(T viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext runtimeContext) {
    }
}
