/*
 * Shows a list of vouchers in a RecyclerView and tracks which ones the user has picked, up to a
 * cap set at construction. Each row holder reports taps to an inner listener. That listener
 * toggles the item in the selected list, forwards the change to an outside listener, and rebinds
 * every row so the checkboxes match the selection. A tap that would go past the cap shows a toast
 * instead. Items are replaced wholesale through setItems.
 */
package com.alibaba.aliexpress.seller.view.order.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import base.common.seller.module.app.main.resources.AppResources;

import com.bralelix.seller.android.order.pojo.ChooseVoucherResultV2;

import java.util.ArrayList;
import java.util.List;

public class ChooseVoucherAdapter extends RecyclerView.Adapter<ChooseVoucherAdapterItemHolder> {

    private ArrayList<ChooseVoucherResultV2.ListItem> items = new ArrayList<>(20);
    private ArrayList<ChooseVoucherResultV2.ListItem> selectedItems = new ArrayList<>(1);
    private int maxSelectCount = 1;
    private Context context;

    private OnSelectedChangedListener listener;
    /**
     * Toggle rule: an item already selected is removed; otherwise it is added only while fewer
     * than maxSelectCount are held. Example with a cap of 1: tapping A selects it, tapping B then
     * shows the tip, and tapping A again clears it. Membership uses contains and remove, so it
     * depends on ListItem equality.
     */
    private OnSelectedChangedListener itemSelectListener = new OnSelectedChangedListener() {
        @Override
        public void onSelectedItemChanged(ChooseVoucherResultV2.ListItem item) {
            if (selectedItems.contains(item)) {
                selectedItems.remove(item);
                dispatchSelectedChanged(item);
            } else if (selectedItems.size() < maxSelectCount) {
                selectedItems.add(item);
                dispatchSelectedChanged(item);
            } else {
                Toast.makeText(context, AppResources.StringResources.ae_voucher_choose_voucher_max_tip, Toast.LENGTH_SHORT).show();
            }
        }
    };

    public ChooseVoucherAdapter(Context context, int maxSelectCount) {
        this.context = context;
        this.maxSelectCount = maxSelectCount;
    }

    private void dispatchSelectedChanged(ChooseVoucherResultV2.ListItem item) {
        // Copied to a local so the null check and the call see the same listener.
        OnSelectedChangedListener listener = this.listener;
        if (listener != null) {
            listener.onSelectedItemChanged(item);
        }
        // Rebinds every row, because the checked state of rows is derived from selectedItems at
        // bind time.
        notifyDataSetChanged();
    }

    /**
     * Returns the backing list itself, so changes made through it skip notifyDataSetChanged and
     * leave rows stale until the next rebind.
     */
    @NonNull
    public List<ChooseVoucherResultV2.ListItem> getItems() {
        return items;
    }

    @NonNull
    public List<ChooseVoucherResultV2.ListItem> getSelectedItems() {
        return selectedItems;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ChooseVoucherAdapterItemHolder holder, int position) {
        // Checked state is computed from the selection at each bind, so it survives view
        // recycling.
        holder.bind(items.get(position), selectedItems.contains(items.get(position)));
    }

    @NonNull
    @Override
    public ChooseVoucherAdapterItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ChooseVoucherAdapterItemHolder(parent, itemSelectListener);
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    /**
     * Clears first, so passing null or an empty list empties the adapter. The selection is left
     * untouched here, so earlier picks stay in getSelectedItems.
     */
    public void setItems(List<ChooseVoucherResultV2.ListItem> items) {
        this.items.clear();
        if (null != items && !items.isEmpty()) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void setOnSelectedChangedListener(OnSelectedChangedListener listener) {
        this.listener = listener;
    }
}
