/*
 * Backs a single-choice list of labelled options. The constructor copies the given options and
 * picks a default selection by index. The selection is stored as an OptionItem reference, and rows
 * compare against it by identity when bound. A tap in a holder replaces the selection, reports its
 * index to the listener, and rebinds every row so that only the chosen row is highlighted.
 */
package com.bralelix.seller.android.order.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.icbu.app.aliexpress.seller.R;

import java.util.ArrayList;
import java.util.List;

public class VoucherChooseOptionAdapter extends RecyclerView.Adapter<VoucherChooseOptionAdapter.OptionViewHolder> {

    /**
     * A private copy of the caller's list, so later changes to that list do not affect this
     * adapter.
     */
    public List<OptionItem> options = new ArrayList<>(3);
    /**
     * Holds the selected option by reference. It stays null when the default position is out of
     * range, and then no row is highlighted.
     */
    public OptionItem selectedOption;
    public OptionSelectListener listener;

    public VoucherChooseOptionAdapter(List<OptionItem> optionItems, int defaultSelectedPosition) {
        if (optionItems != null) {
            options.addAll(optionItems);
        }
        // With three options, a default position of 0 to 2 selects that item, while 3 or -1 leaves
        // the selection null.
        if (options.size() > defaultSelectedPosition && defaultSelectedPosition >= 0) {
            selectedOption = options.get(defaultSelectedPosition);
        }
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    public OptionItem getSelectedOption() {
        return selectedOption;
    }

    @Override
    public void onBindViewHolder(@NonNull OptionViewHolder holder, int position) {
        // The comparison uses ==, so a row is highlighted only when it holds the very same object
        // that was selected.
        holder.bind(options.get(position), options.get(position) == selectedOption);
    }

    @NonNull
    @Override
    public OptionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new OptionViewHolder(parent);
    }

    public void setListener(OptionSelectListener listener) {
        this.listener = listener;
    }

    public static class OptionItem {
        public VoucherChooseOption type;
        public String label;

        public OptionItem(VoucherChooseOption type, String label) {
            this.type = type;
            this.label = label;
        }
    }

    /**
     * An inner class, so that a click can write the adapter's selectedOption and call
     * notifyDataSetChanged on it.
     */
    public class OptionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView contentView;
        public ImageView selectedIcon;
        public OptionItem option;

        public OptionViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.choose_voucher_option_item, parent, false));
            contentView = itemView.findViewById(R.id.tv_content);
            selectedIcon = itemView.findViewById(R.id.iv_selected);
            itemView.setOnClickListener(this);
        }

        /**
         * Keeps the option even when it is null, so a click on such a row sets the selection to
         * null.
         */
        public void bind(OptionItem option, boolean isSelected) {
            this.option = option;
            if (option == null) {
                return;
            }

            contentView.setText(option.label);
            if (isSelected) {
                contentView.setTextColor(itemView.getContext().getResources().getColor(R.color.ae_color_voucher_selected));
                selectedIcon.setVisibility(View.VISIBLE);
            } else {
                contentView.setTextColor(itemView.getContext().getResources().getColor(R.color.ae_color_voucher_unselected));
                selectedIcon.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            // The selection is updated before the listener runs, so getSelectedOption already
            // returns the new item inside the callback. notifyDataSetChanged then rebinds all
            // rows, which moves the highlight off the previous row.
            selectedOption = option;
            if (listener != null) {
                listener.onOptionSelected(options.indexOf(selectedOption), option);
            }
            notifyDataSetChanged();
        }
    }

    public interface OptionSelectListener {
        void onOptionSelected(int position, OptionItem option);
    }


    /**
     * The kinds an OptionItem may carry; the adapter itself never reads them.
     */
    public enum VoucherChooseOption {
        TIME_DESC,
        PRICE_ASC,
        PRICE_DSC,
    }
}
