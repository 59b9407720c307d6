package permissionres;

import com.alibaba.icbu.app.aliexpress.seller.R;

/** The views of the permission dialogs. */
public final class ResourceIds {
    public static final int tvExplain = R.id.tv_permission_explain;
}
