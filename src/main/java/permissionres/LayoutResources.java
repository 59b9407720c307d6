package permissionres;

import com.alibaba.icbu.app.aliexpress.seller.R;

/** The layouts of the permission screen and its dialogs. */
public final class LayoutResources {
    public static final int activityPermission = R.layout.activity_permission;
    public static final int dialogPermission = R.layout.dialog_permission;
    public static final int dialogSetting = R.layout.dialog_permission_setting;
}
