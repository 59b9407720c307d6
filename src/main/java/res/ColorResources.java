/*
 * Colour resources of the AI agreement dialog: a shadow, plus start and end colours for the
 * confirm and stroke gradients.
 */
package res;

import com.alibaba.icbu.app.aliexpress.seller.R;

/**
 * Colours of the AI agreement dialog.
 */
public final class ColorResources {

    private ColorResources() {
    }

    public static final int seller_agreement_ui_shadow = R.color.seller_agreement_shadow;
    /**
     * Each start value pairs with the end value right below it.
     */
    public static final int seller_agreement_ui_confirm_start = R.color.seller_agreement_confirm_start;
    public static final int seller_agreement_ui_confirm_end = R.color.seller_agreement_confirm_end;
    public static final int seller_agreement_ui_stroke_start = R.color.seller_agreement_stroke_start;
    public static final int seller_agreement_ui_stroke_end = R.color.seller_agreement_stroke_end;
}
