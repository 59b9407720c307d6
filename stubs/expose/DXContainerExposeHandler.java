// Stand-in for the maker's dynamic-page container engine (a renderer, not rebuilt): members that the app calls only.
package expose;

import com.taobao.android.dxcontainer.DXContainerModel;
import com.taobao.android.dxcontainer.DXContainerEngine;

/** Told of each model that the engine shows; the stand-in keeps nothing. */
public class DXContainerExposeHandler implements DXContainerEngine.ExposeInterface {
    @Override
    public void onExpose(DXContainerModel model) {
    }
}
