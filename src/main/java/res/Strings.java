/*
 * Names the login page's agreement dialog and registration strings from the imported app R class.
 * Every field drops the login_ prefix of its resource name, so search by the R.string name when
 * tracing one back.
 */
package res;

import com.alibaba.icbu.app.aliexpress.seller.R;

/**
 * Texts of the password login page.
 */
public final class Strings {

    private Strings() {
    }

    public static final int loginAgreement = R.string.login_agreement;
    public static final int agreementDialogTitle = R.string.login_agreement_dialog_title;
    public static final int agreementDialogMessage = R.string.login_agreement_dialog_message;
    public static final int agreementDialogCancel = R.string.login_agreement_dialog_cancel;
    public static final int agreementDialogConfirm = R.string.login_agreement_dialog_confirm;
    public static final int registerUnavailable = R.string.login_register_unavailable;
}
