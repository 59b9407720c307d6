package com.alibaba.icbu.app.aliexpress.seller.atm.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/** The chat's fast replies, a text a row. */
public class FastReplyAdapter extends ArrayAdapter<String> {

    public FastReplyAdapter(Context context, List replies) {
        super(context, android.R.layout.simple_list_item_1, (List<String>) replies);
    }
}
