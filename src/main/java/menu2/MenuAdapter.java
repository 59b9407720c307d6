/*
 * Backs a list view with MenuItem2 rows, each drawn as a label whose text and color come from the
 * item. Every mutator changes the shared items list and then calls notifyDataSetChanged so the
 * list redraws. getView inflates a row only once and caches its label in a ViewHolder stored as
 * the view's tag, so recycled rows skip findViewById.
 */
package menu2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.resources2.IdRes2;
import app.resources2.LayoutRes2;

public class MenuAdapter  extends BaseAdapter {

    public List<MenuItem2> items = new ArrayList<>();
    public Context context;

    public MenuAdapter(Context context) {
        this.context = context;
    }

    public void addItem(MenuItem2 item){
        // Inserting at index 0 puts the newest item on top: adding A and then B shows B above A.
        items.add(0, item);
        notifyDataSetChanged();
    }

    public void setItems(List<MenuItem2> items){
        this.items.clear();
        this.items.addAll(0, items);
        notifyDataSetChanged();
    }

    public void clearItems(){
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public MenuItem2 getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // The ViewHolder set as this view's tag is what the else branch reads back when the
            // view comes in again as convertView.
            convertView = LayoutInflater.from(context).inflate(LayoutRes2.MENU_ITEM, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.label = (TextView) convertView.findViewById(IdRes2.ITEM_TEXT);
            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        int color = items.get(position).getColor();
        viewHolder.label.setTextColor(color);
        viewHolder.label.setText(items.get(position).getText());

        return convertView;
    }

    public class ViewHolder {
        public TextView label;
    }
}
