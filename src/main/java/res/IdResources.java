/*
 * Gives the agreement dialog's views names for findViewById lookups; each constant equals its
 * entry in the imported app R class.
 */
package res;

import com.alibaba.icbu.app.aliexpress.seller.R;

/**
 * Views of the AI agreement dialog.
 */
public final class IdResources {

    private IdResources() {
    }

    public static final int tvContent = R.id.seller_agreement_content;
    public static final int btnCancel = R.id.seller_agreement_cancel;
    public static final int btnConfirm = R.id.seller_agreement_confirm;
    public static final int cbCheckBox = R.id.seller_agreement_check;
}
