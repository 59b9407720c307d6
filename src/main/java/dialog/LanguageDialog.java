/*
 * Bottom sheet that lists languages; picking one passes that entry to the listener and closes the
 * sheet. The dialog and its adapter share one list instance, which setLanguages refills in place.
 */
package dialog;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.bralelix.android.seller.message.msg.component.translationpanel.dialog.LanguageBean;

import app.msgcenter.ui.BaseBottomDialog;
import app.res.ResourceIds;
import app.res.ResourceIdsPrimary;

import java.util.ArrayList;
import java.util.List;

public class LanguageDialog extends BaseBottomDialog {

    public ListView listView;
    public LanguageAdapter adapter;
    public List<LanguageBean> languages;
    public LanguageListener listener;
    public String selectedLanguage;

    public LanguageDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void initLayout() {
        setContentView(ResourceIdsPrimary.languageDialog);
        listView = (ListView) findViewById(ResourceIds.languageList);
        languages = new ArrayList<>();
        // The adapter keeps this same list object, so setLanguages has to clear and add rather
        // than reassign the field.
        adapter = new LanguageAdapter(languages, super.context);
        listView.setAdapter(adapter);
        // Only the selection held when initLayout runs reaches the adapter; setSelectedLanguage
        // stores the field alone.
        adapter.setSelectedLanguage(selectedLanguage);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no listener a tap does nothing and the sheet stays open.
                if (listener == null || languages == null) {
                    return;
                }
                listener.onLanguageSelected(languages.get(position));
                dismiss();
            }
        });
    }

    /**
     * A null argument leaves the current entries in place but still refreshes the list. Relies on
     * initLayout having already created the adapter.
     */
    public void setLanguages(List<LanguageBean> languages) {
        if (languages != null) {
            this.languages.clear();
            this.languages.addAll(languages);
        }
        adapter.notifyDataSetChanged();
    }

    public void setListener(LanguageListener listener) {
        this.listener = listener;
    }

    public void setSelectedLanguage(String selectedLanguage) {
        this.selectedLanguage = selectedLanguage;
    }

    public interface LanguageListener {
        void onLanguageSelected(LanguageBean languageBean);
    }
}
