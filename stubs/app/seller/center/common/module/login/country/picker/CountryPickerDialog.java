/*
 * Stand-in for the seller-center framework's country picker (the maker's framework, not served):
 * a list of the countries with the chosen one checked; a tap tells the listener and closes it.
 */
package app.seller.center.common.module.login.country.picker;

import android.app.AlertDialog;
import android.content.Context;

import com.global.seller.center.foundation.login.main.cl.OnLoginDismissListener;
import com.global.seller.center.middleware.core.country.CountryItem;

import java.util.ArrayList;
import java.util.List;

public class CountryPickerDialog {
    private final Context context;
    private OnLoginDismissListener listener;
    private List<CountryItem> countries = new ArrayList<>();
    private String selected;
    private AlertDialog dialog;

    public CountryPickerDialog(Context context) {
        this.context = context;
    }

    public void setListener(OnLoginDismissListener listener, List<CountryItem> countries, String selected) {
        this.listener = listener;
        this.countries = countries;
        this.selected = selected;
    }

    public void show() {
        String[] names = new String[countries.size()];
        int checked = -1;
        for (int i = 0; i < names.length; i++) {
            CountryItem item = countries.get(i);
            names[i] = item.countryName;
            if (item.countryName.equalsIgnoreCase(selected) || item.countryCode.equalsIgnoreCase(selected)) {
                checked = i;
            }
        }
        dialog = new AlertDialog.Builder(context).setSingleChoiceItems(names, checked, (d, which) -> {
            CountryItem item = countries.get(which);
            selected = item.countryName;
            d.dismiss();
            if (listener != null) {
                listener.onChangeCountry(item);
            }
        }).show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
