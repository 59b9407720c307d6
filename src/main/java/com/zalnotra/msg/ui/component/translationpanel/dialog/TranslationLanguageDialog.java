/*
 * Bottom dialog listing translation languages; tapping a row hands that LanguageBean to the
 * listener and closes the dialog. The adapter shares this dialog's list, so updateLanguages
 * refreshes the rows by editing that list in place.
 */
package com.zalnotra.msg.ui.component.translationpanel.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnotra.msg.ui.R;
import com.zalnotra.msg.ui.dialog.BaseDialog;

import java.util.ArrayList;
import java.util.List;

public class TranslationLanguageDialog extends BaseDialog {
    private ListView listView;
    private List<LanguageBean> languages;
    private OnItemSelected listener;
    private BottomDialogAdapter adapter;
    private String selectName;

    public TranslationLanguageDialog(@NonNull Context context) {
        super(context);
    }

    public TranslationLanguageDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public TranslationLanguageDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    /**
     * Builds the list and adapter, so updateLanguages may be called only after this has run.
     * selectName is copied to the adapter here once; a later setSelectName does not reach the
     * adapter.
     */
    @Override
    public void initView() {
        setContentView(R.layout.chatting_translation_bottom_dialog_layout);
        listView = (ListView)findViewById(R.id.lv_translation_dialog);
        languages = new ArrayList<>();
        adapter = new BottomDialogAdapter(languages,mContext);
        listView.setAdapter(adapter);
        adapter.setSelectName(selectName);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Without a listener the tap does nothing and the dialog stays open.
                if (listener != null && languages != null) {
                    listener.onItemClicked(languages.get(position));
                    dismiss();
                }
            }
        });
    }

    /**
     * A null argument keeps the current entries but still redraws; otherwise the given entries are
     * copied into the shared list, replacing the old ones.
     */
    public void updateLanguages(List<LanguageBean> languages) {
        if (languages != null) {
            this.languages.clear();
            this.languages.addAll(languages);
        }
        adapter.notifyDataSetChanged();
    }

    public void setOnItemSelected(OnItemSelected listener) {
        this.listener = listener;
    }

    public void setSelectName(String name) {
        this.selectName = name;
    }

    public static interface OnItemSelected {
        public void onItemClicked(LanguageBean bean);
    }


}
