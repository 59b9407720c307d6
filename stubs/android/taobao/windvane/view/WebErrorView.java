/* Stand-in for the hybrid web container's error view of a page (WindVane, not rebuilt). */
package android.taobao.windvane.view;

import android.content.Context;
import android.widget.TextView;

public class WebErrorView extends TextView {
    public WebErrorView(Context context) {
        super(context);
    }
}
