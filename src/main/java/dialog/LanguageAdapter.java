/*
 * Adapts a list of language entries to rows that show each language name. The row whose name
 * equals the selected language gets the selected color, and all others get the unselected color.
 * The list is held by reference, so a caller that edits it and then calls notifyDataSetChanged
 * gets the new rows.
 */
package dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bralelix.android.seller.message.msg.component.translationpanel.dialog.LanguageBean;

import app.res.ColorRes2;
import app.res.ResourceIds;
import app.res.ResourceIdsPrimary;

import java.util.List;

public class LanguageAdapter extends BaseAdapter {
    public List<LanguageBean> languages;
    public LayoutInflater inflater;
    public Context context;
    /**
     * Compared by exact string match with each entry's language name; null or empty means no row
     * is highlighted.
     */
    public String selectedLanguage;

    public LanguageAdapter(List<LanguageBean> languages, Context context) {
        this.languages = languages;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setSelectedLanguage(String lanName) {
        this.selectedLanguage = lanName;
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
        // The position doubles as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled: a new row is inflated and tagged with a ViewHolder only when no
        // convertView is offered; otherwise the cached holder is reused.
        if (convertView == null) {
            convertView = inflater.inflate(ResourceIdsPrimary.languageItem, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.nameView.setText(languages.get(position).getLangName());
        // The color is set on every branch, since a recycled row may still carry the selected
        // color from an earlier position.
        if (TextUtils.isEmpty(selectedLanguage)) {
            holder.nameView.setTextColor(context.getResources().getColor(ColorRes2.languageUnselected));
        } else {
            if (languages.get(position).getLangName().equals(selectedLanguage)) {
                holder.nameView.setTextColor(context.getResources().getColor(ColorRes2.languageSelected));
            }else {
                holder.nameView.setTextColor(context.getResources().getColor(ColorRes2.languageUnselected));
            }
        }
        return convertView;
    }

    public class ViewHolder {
        public TextView nameView;

        public ViewHolder(View view) {
            nameView = (TextView) view.findViewById(ResourceIds.languageName);
        }
    }
}
