/*
 * Stand-in for the seller-center framework's language picker (the maker's framework, not served):
 * the languages of a country (lib.common.base.core.biz.login.store.AccountStore) with the chosen
 * one checked; a tap tells the listener and closes it.
 */
package app.seller.center.common.module.login.country.picker;

import android.app.AlertDialog;
import android.content.Context;

import com.global.seller.center.foundation.login.main.cl.OnLoginDismissListener;
import com.global.seller.center.middleware.core.country.CountryItem;

import java.util.ArrayList;
import java.util.List;

import lib.common.base.core.biz.login.store.AccountStore;

public class LanguagePickerDialog {
    private final Context context;
    private OnLoginDismissListener listener;
    private List<String> languages = new ArrayList<>();
    private String selected;
    private AlertDialog dialog;

    public LanguagePickerDialog(Context context) {
        this.context = context;
    }

    public void setListener(OnLoginDismissListener listener) {
        this.listener = listener;
    }

    public void setData(CountryItem country, String selected) {
        this.languages = AccountStore.getInstance().getLanguages(country);
        this.selected = selected;
    }

    public void show() {
        String[] names = languages.toArray(new String[0]);
        dialog = new AlertDialog.Builder(context).setSingleChoiceItems(names, languages.indexOf(selected), (d, which) -> {
            selected = names[which];
            d.dismiss();
            if (listener != null) {
                listener.onChangeLanguage(selected);
            }
        }).show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
