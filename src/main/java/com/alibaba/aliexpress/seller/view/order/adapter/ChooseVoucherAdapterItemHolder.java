/*
 * Inflates and fills one voucher row: discount, order limit, period, the public code or a cover
 * image for private vouchers, the usage count and the promotion name. The holder keeps the last
 * bound item, so a tap on the row hands that item to the listener given at construction. The click
 * handler only reports the item; the checked state changes when the adapter rebinds the row.
 */
package com.alibaba.aliexpress.seller.view.order.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import base.common.seller.module.app.main.resources.AppResources;

import com.bralelix.seller.android.order.pojo.ChooseVoucherResultV2;

import java.text.MessageFormat;

public class ChooseVoucherAdapterItemHolder extends RecyclerView.ViewHolder {

    private TextView titleView;
    private TextView subtitleView;
    private TextView periodView;
    private TextView voucherTypeView;
    private TextView voucherValueView;
    private TextView collectInfoView;
    private TextView eventValueView;
    private ImageView voucherValueCover;
    private CheckBox checkBox;

    private ChooseVoucherResultV2.ListItem item;
    private OnSelectedChangedListener listener;

    public ChooseVoucherAdapterItemHolder(ViewGroup parent, OnSelectedChangedListener listener) {
        super(LayoutInflater.from(parent.getContext()).inflate(AppResources.LayoutResources.choose_voucher_list_item_v2, parent, false));
        this.listener = listener;
        checkBox = itemView.findViewById(AppResources.IdResources.check);
        titleView = itemView.findViewById(AppResources.IdResources.tv_title);
        subtitleView = itemView.findViewById(AppResources.IdResources.tv_subtitle);
        periodView = itemView.findViewById(AppResources.IdResources.tv_period);
        voucherTypeView = itemView.findViewById(AppResources.IdResources.tv_voucher_type);
        voucherValueView = itemView.findViewById(AppResources.IdResources.tv_voucher_value);
        voucherValueCover = itemView.findViewById(AppResources.IdResources.iv_voucher_value_cover);
        collectInfoView = itemView.findViewById(AppResources.IdResources.tv_collect_info);
        eventValueView = itemView.findViewById(AppResources.IdResources.tv_event_value);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the item field at click time, so the tap reports whatever was bound most
                // recently; before any bind, or after binding null, it passes null.
                if (ChooseVoucherAdapterItemHolder.this.listener != null) {
                    ChooseVoucherAdapterItemHolder.this.listener.onSelectedItemChanged(item);
                }
            }
        });
    }

    /**
     * Builds the "used/total" usage line from the localized pattern and colours the used count.
     * Example: usedNumNew 3 and totalSendNumNew 10 give usedNum "3/" and total "3/10", and the
     * span covers only the "3". If formatting throws or "3/" is not found in the text, the raw
     * pattern string is returned unformatted.
     */
    private Spannable buildUseInfo(ChooseVoucherResultV2.ListItem item) {
        Context context = itemView.getContext();
        String usedNum = item.usedNumNew + "/";
        String total = usedNum + item.totalSendNumNew;
        try {
            String text = MessageFormat.format(context.getResources().getString(AppResources.StringResources.ae_voucher_choose_voucher_use_info), total);
            SpannableString spannableString = new SpannableString(text);
            int index = text.indexOf(usedNum);
            // The bounds check keeps setSpan from being given an end past the text length.
            if (index >= 0 && index + usedNum.length() <= text.length()) {
                // highlight the used count, leaving out the trailing "/"
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#F82F2E")), index, index + usedNum.length() - 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                return spannableString;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new SpannableString(context.getResources().getString(AppResources.StringResources.ae_voucher_choose_voucher_use_info));
    }

    /**
     * Stores the item before the null check, so a click on a row bound with null reports null
     * rather than a stale item.
     */
    public void bind(ChooseVoucherResultV2.ListItem item, boolean checked) {
        this.item = item;
        if (item == null) {
            return;
        }
        checkBox.setChecked(checked);
        titleView.setText(item.discount);
        subtitleView.setText(item.orderAmountLimitMoney);
        periodView.setText(item.period);
        // Private vouchers hide the code text and show a cover image, while public ones show
        // couponCode. Both branches set both views because recycled holders keep the previous
        // row's visibility.
        if (item.isPrivate()) {
            voucherTypeView.setText(AppResources.StringResources.ae_voucher_choose_private_code);
            voucherValueView.setVisibility(View.GONE);
            voucherValueCover.setVisibility(View.VISIBLE);
        } else {
            voucherTypeView.setText(AppResources.StringResources.ae_voucher_choose_public_code);
            voucherValueView.setVisibility(View.VISIBLE);
            voucherValueView.setText(item.couponCode);
            voucherValueCover.setVisibility(View.GONE);
        }
        collectInfoView.setText(buildUseInfo(item));
        eventValueView.setText(item.promotionName);
    }
}
