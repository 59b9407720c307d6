/*
 * Shows a list of TabItem.TabSort entries in a spinner-style widget. The ArrayAdapter base class
 * inflates the closed-row layout and the drop-down layout from LayoutIds. Both view methods then
 * replace the text1 label with the entry's name field, instead of the toString text the base class
 * writes.
 */
package com.bralelix.seller.product.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bralelix.seller.product.data.model.TabItem;

import java.util.List;

import res.LayoutIds;

/**
 * tab的标签
 */
public class TabSortAdapter extends ArrayAdapter<TabItem.TabSort> {
    /**
     * When InstrumentAPI.support accepts this handle for a method's id string, that method passes
     * its arguments to the handle, returns its result and skips the body below.
     */
    private static transient ISurgeon $surgeonFlag;

    public TabSortAdapter(@NonNull Context context, @NonNull List<TabItem.TabSort> resource) {
        // text1 is the TextView inside spinnerItem that the base class fills, and both overrides
        // look it up again.
        super(context, LayoutIds.spinnerItem, android.R.id.text1, resource);
        // The open list uses a separate layout from the closed row, and getDropDownView inflates
        // it through the base class.
        setDropDownViewResource(LayoutIds.spinnerDropDownItem);
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent){
        if (InstrumentAPI.support($surgeonFlag,"-127026859")) {
            return (View)$surgeonFlag.surgeon$dispatch("-127026859",new Object[]{this,position,convertView,parent});
        }

        // The base class reuses or inflates the drop-down row and sets its text from toString,
        // which the name below overwrites.
        View view = super.getDropDownView(position, convertView, parent);
        TextView textView = view.findViewById(android.R.id.text1);
        TabItem.TabSort tabSort = getItem(position);
        // If the layout has no text1 or the list entry is null, this skips the update and leaves
        // the base class text in place.
        if(textView != null && tabSort != null) {
            textView.setText(tabSort.name);
        }

        return view;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent){
        if (InstrumentAPI.support($surgeonFlag,"-2001753850")) {
            return (View)$surgeonFlag.surgeon$dispatch("-2001753850",new Object[]{this,position,convertView,parent});
        }

        // This is the closed-row counterpart of getDropDownView and relabels the row the same way.
        View view = super.getView(position, convertView, parent);
        TextView textView = view.findViewById(android.R.id.text1);
        TabItem.TabSort tabSort = getItem(position);
        if(textView != null && tabSort != null) {
            textView.setText(tabSort.name);
        }

        return view;
    }
}
