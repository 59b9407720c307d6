package lib.merchant.common.app.home.tools;

import android.content.Context;

import com.global.seller.center.business.dynamic.framework.WidgetClickListener;
import com.global.seller.center.business.dynamic.framework.base.BaseWidget;
import com.global.seller.center.home.tools.ToolsEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The second home page's tools widget ("tools"), as the widget manager makes it: it keeps the tools
 * that the tools page hands back. Its view is in no file, so the page shows nothing for it.
 */
public class ToolsWidget extends BaseWidget {
    private final List<ToolsEntity.Tool> tools = new ArrayList<>();

    public ToolsWidget(Context context, WidgetClickListener clickListener) {
        super(context, "tools", clickListener);
    }

    public void setTools(List<ToolsEntity.Tool> tools) {
        this.tools.clear();
        if (tools != null) {
            this.tools.addAll(tools);
        }
    }
}
