package resource;

import com.alibaba.icbu.app.aliexpress.seller.R;

// The views of the stability module's command dialog (layout sre_command_dialog).
public final class ViewIds {
    public static final int contentView = R.id.sre_command_content;
    public static final int confirmButton = R.id.sre_command_ok;
    public static final int cancelButton = R.id.sre_command_cancel;
}
