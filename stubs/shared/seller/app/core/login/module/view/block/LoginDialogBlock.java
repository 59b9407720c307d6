/*
 * Stand-in for the framework's country row of the login's country dialog (the maker's framework,
 * not served): the country's name, checked while it is the one chosen; a tap asks the list's
 * callback to choose that row.
 */
package shared.seller.app.core.login.module.view.block;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.global.seller.center.middleware.core.country.CountryItem;
import com.global.seller.center.middleware.ui.view.recycler.IRecyclerItemCallback;
import com.global.seller.center.middleware.ui.view.recycler.WidgetVH;

import common.lib.base.core.kit.ui.view.block.GridBlock;

public class LoginDialogBlock extends GridBlock {
    public LoginDialogBlock(Context context, IRecyclerItemCallback callback) {
        super(context, callback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(android.R.layout.simple_list_item_single_choice, parent, false);
    }

    @Override
    public void onBindViewHolder(final WidgetVH holder, int position) {
        CountryItem item = (CountryItem) holder.item;
        CheckedTextView row = (CheckedTextView) holder.itemView;
        row.setText(item.countryName);
        row.setChecked(item.isChecked);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.invalidate(holder.getAdapterPosition());
            }
        });
    }
}
