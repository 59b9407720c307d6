package res;

import com.alibaba.icbu.app.aliexpress.seller.R;

/**
 * Layouts of the AI agreement dialog and the AI head panel.
 */
public final class LayoutResources {

    private LayoutResources() {
    }

    public static final int seller_agreement_ui_dialog = R.layout.seller_agreement_dialog;
    public static final int layout_ai_head_not_open = R.layout.ai_head_not_open;
    public static final int layout_ai_head_opened = R.layout.ai_head_opened;
}
