// Stand-in for the maker's dynamic-page container engine (a renderer, not rebuilt): members that the app calls only.
package widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.taobao.android.dxcontainer.DXContainerEngine;
import com.taobao.android.dxcontainer.DXContainerModel;

/** The banner widget: no images are drawn here, so the banner shows its "text". */
public class DXBannerWidgetNode {

    public static class Builder implements DXContainerEngine.WidgetBuilder {
        @Override
        public View createView(Context context, DXContainerModel model, DXContainerEngine engine) {
            TextView banner = new TextView(context);
            banner.setText(model.getData().getString("text"));
            return banner;
        }
    }
}
