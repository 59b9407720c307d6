package convert;

import com.bralelix.android.seller.message.im.opensdk.component.panel.model.ExtendTool;
import com.bralelix.android.seller.message.im.opensdk.component.panel.model.ExtendVO;

import java.util.ArrayList;
import java.util.List;

/** The extend panel's tools as the items that the panel shows, one for one and in their order. */
public class ExtendToolConverter {

    public static List<ExtendVO> convert(List<ExtendTool> tools) {
        List<ExtendVO> items = new ArrayList<>();
        if (tools == null) {
            return items;
        }
        for (ExtendTool tool : tools) {
            ExtendVO item = tool.iconResId != 0
                    ? new ExtendVO(tool.title, tool.iconResId, tool.isShowNewIcon)
                    : new ExtendVO(tool.title, tool.iconId, tool.isShowNewIcon);
            item.action = tool.action();
            items.add(item);
        }
        return items;
    }
}
