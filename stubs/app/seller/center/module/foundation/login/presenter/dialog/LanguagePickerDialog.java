/*
 * Stand-in for the seller-center framework's language picker under another of its packages (the
 * maker's framework, not served): app.seller.center.common.module.login.country.picker's.
 */
package app.seller.center.module.foundation.login.presenter.dialog;

import android.content.Context;

public class LanguagePickerDialog extends app.seller.center.common.module.login.country.picker.LanguagePickerDialog {
    public LanguagePickerDialog(Context context) {
        super(context);
    }
}
