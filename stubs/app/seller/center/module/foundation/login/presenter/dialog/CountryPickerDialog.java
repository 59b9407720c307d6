/*
 * Stand-in for the seller-center framework's country picker under another of its packages (the
 * maker's framework, not served): app.seller.center.common.module.login.country.picker's.
 */
package app.seller.center.module.foundation.login.presenter.dialog;

import android.content.Context;

import com.global.seller.center.foundation.login.main.cl.OnLoginDismissListener;
import com.global.seller.center.middleware.core.country.CountryItem;

import java.util.List;

public class CountryPickerDialog extends app.seller.center.common.module.login.country.picker.CountryPickerDialog {
    public CountryPickerDialog(Context context) {
        super(context);
    }

    public void bind(OnLoginDismissListener listener, List<CountryItem> countries, String selected) {
        setListener(listener, countries, selected);
    }
}
