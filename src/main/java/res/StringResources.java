/*
 * Names the AI agreement dialog and head panel strings from the imported app R class. The three
 * seller_agreement fields add _ui to their resource names, so search by the R.string name when
 * tracing them.
 */
package res;

import com.alibaba.icbu.app.aliexpress.seller.R;

/**
 * Texts of the AI agreement dialog and the AI head panel.
 */
public final class StringResources {

    private StringResources() {
    }

    public static final int seller_agreement_ui_ai_open = R.string.seller_agreement_ai_open;
    public static final int seller_agreement_ui_agreement_label = R.string.seller_agreement_label;
    public static final int seller_agreement_ui_check_tips = R.string.seller_agreement_check_tips;
    /**
     * Each of the three tips is split into a prefix string and a suffix string, six ids in all.
     */
    public static final int ai_head_tip_1_prefix = R.string.ai_head_tip_1_prefix;
    public static final int ai_head_tip_1_suffix = R.string.ai_head_tip_1_suffix;
    public static final int ai_head_tip_2_prefix = R.string.ai_head_tip_2_prefix;
    public static final int ai_head_tip_2_suffix = R.string.ai_head_tip_2_suffix;
    public static final int ai_head_tip_3_prefix = R.string.ai_head_tip_3_prefix;
    public static final int ai_head_tip_3_suffix = R.string.ai_head_tip_3_suffix;
}
