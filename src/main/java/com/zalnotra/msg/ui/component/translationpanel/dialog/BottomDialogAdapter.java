/*
 * Backs a ListView of languages with one TextView row per entry, showing each language name and
 * colouring the row whose name matches the selected name. The list is kept by reference, so
 * changes made to it show after notifyDataSetChanged.
 */
package com.zalnotra.msg.ui.component.translationpanel.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalnotra.msg.ui.R;

import java.util.List;

public class BottomDialogAdapter extends BaseAdapter {
    /**
     * The same list object the caller passed in; getCount and getView read it on each call, so it
     * must not be null.
     */
    public List<LanguageBean> languages;
    private Context mContext;
    /**
     * Compared by equals with each row's language name; null or empty leaves every row unselected.
     */
    private String selectName;
    private LayoutInflater inflater;
    public BottomDialogAdapter(List<LanguageBean> languages, Context mContext) {
        this.languages = languages;
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return languages.size();
    }

    @Override
    public Object getItem(int position) {
        return languages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled: a row is inflated only when no old view is offered, and its holder
        // rides in the view tag so later calls skip findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.chatting_translation_bottom_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.textView.setText(languages.get(position).getLangName());
        // The colour is set on every path because a recycled row may still carry the selected
        // colour from another position.
        if (TextUtils.isEmpty(selectName)) {
            holder.textView.setTextColor(mContext.getResources().getColor(R.color.translate_bottom_dialog_unselected));
        } else {
            if (languages.get(position).getLangName().equals(selectName)) {
                holder.textView.setTextColor(mContext.getResources().getColor(R.color.translate_bottom_dialog_selected));
            } else {
                holder.textView.setTextColor(mContext.getResources().getColor(R.color.translate_bottom_dialog_unselected));
            }
        }
        return convertView;
    }

    public class ViewHolder {
        public TextView textView;

        public ViewHolder(View itemView) {
            textView = (TextView) itemView.findViewById(R.id.tv_translation_dialog_language);
        }
    }


    /**
     * Affects only rows drawn afterwards; it does not trigger a redraw itself.
     */
    public void setSelectName(String name) {
        this.selectName = name;
    }
}
