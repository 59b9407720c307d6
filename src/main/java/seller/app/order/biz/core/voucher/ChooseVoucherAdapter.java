package seller.app.order.biz.core.voucher;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.bralelix.seller.android.order.pojo.ChooseVoucherResultV2;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The voucher picker's list: a row per voucher, a tap selects or unselects it, up to
 * maxSelectCount vouchers at a time (one more tap shows a toast and changes nothing).
 */
public class ChooseVoucherAdapter extends RecyclerView.Adapter<ChooseVoucherAdapter.ItemHolder> {
    private final Context context;
    private final int maxSelectCount;
    private final List<ChooseVoucherResultV2.ListItem> dataList = new ArrayList<>();
    private final List<ChooseVoucherResultV2.ListItem> selectedItems = new ArrayList<>();
    private OnVoucherChangeListener listener;

    public ChooseVoucherAdapter(Context context, int maxSelectCount) {
        this.context = context;
        this.maxSelectCount = maxSelectCount;
    }

    public void setOnVoucherChangeListener(OnVoucherChangeListener listener) {
        this.listener = listener;
    }

    @NonNull
    public List<ChooseVoucherResultV2.ListItem> getDataList() {
        return dataList;
    }

    @NonNull
    public List<ChooseVoucherResultV2.ListItem> getSelectedItems() {
        return selectedItems;
    }

    public boolean isEmpty() {
        return dataList.isEmpty();
    }

    /** Shows the given vouchers; the selection is kept. */
    public void setDataList(List<ChooseVoucherResultV2.ListItem> items) {
        dataList.clear();
        if (items != null) {
            dataList.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void toggle(ChooseVoucherResultV2.ListItem item) {
        if (selectedItems.contains(item)) {
            selectedItems.remove(item);
        } else if (selectedItems.size() < maxSelectCount) {
            selectedItems.add(item);
        } else {
            Toast.makeText(context, R.string.ae_voucher_choose_voucher_max_tip, Toast.LENGTH_SHORT).show();
            return;
        }
        if (listener != null) {
            listener.onVoucherChanged(item);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.choose_voucher_list_item_v2, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        ChooseVoucherResultV2.ListItem item = dataList.get(position);
        holder.checkBox.setChecked(selectedItems.contains(item));
        holder.titleView.setText(item.discount);
        holder.subtitleView.setText(item.orderAmountLimitMoney);
        holder.periodView.setText(item.period);
        // A private voucher's code stays hidden behind a cover until it is sent.
        if (item.isPrivate()) {
            holder.typeView.setText(R.string.ae_voucher_choose_private_code);
            holder.valueView.setVisibility(View.GONE);
            holder.valueCover.setVisibility(View.VISIBLE);
        } else {
            holder.typeView.setText(R.string.ae_voucher_choose_public_code);
            holder.valueView.setText(item.couponCode);
            holder.valueView.setVisibility(View.VISIBLE);
            holder.valueCover.setVisibility(View.GONE);
        }
        holder.collectInfoView.setText(useInfo(item));
        holder.eventView.setText(item.promotionName);
        holder.itemView.setOnClickListener(v -> toggle(item));
    }

    /** "Used 3/10" with the used count in red. */
    private CharSequence useInfo(ChooseVoucherResultV2.ListItem item) {
        String used = String.valueOf(item.usedNumNew);
        String text = MessageFormat.format(context.getString(R.string.ae_voucher_choose_voucher_use_info),
                used + "/" + item.totalSendNumNew);
        SpannableString span = new SpannableString(text);
        int start = text.indexOf(used + "/");
        if (start >= 0) {
            span.setSpan(new ForegroundColorSpan(Color.parseColor("#F82F2E")), start, start + used.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        final CheckBox checkBox;
        final TextView titleView;
        final TextView subtitleView;
        final TextView periodView;
        final TextView typeView;
        final TextView valueView;
        final ImageView valueCover;
        final TextView collectInfoView;
        final TextView eventView;

        ItemHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.check);
            titleView = itemView.findViewById(R.id.tv_title);
            subtitleView = itemView.findViewById(R.id.tv_subtitle);
            periodView = itemView.findViewById(R.id.tv_period);
            typeView = itemView.findViewById(R.id.tv_voucher_type);
            valueView = itemView.findViewById(R.id.tv_voucher_value);
            valueCover = itemView.findViewById(R.id.iv_voucher_value_cover);
            collectInfoView = itemView.findViewById(R.id.tv_collect_info);
            eventView = itemView.findViewById(R.id.tv_event_value);
        }
    }
}
