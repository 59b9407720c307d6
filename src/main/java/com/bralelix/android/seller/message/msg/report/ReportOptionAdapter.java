/*
 * Drives a single-choice RecyclerView list of report options. Each row shows an option's text, and
 * its container background marks whether that option is selected. A tap clears every option's
 * flag, marks the tapped one, calls the registered click listener with the row view and rebinds
 * all rows. getSelectedText then reads back the chosen text. As in the other adapters, each method
 * first checks the static $surgeonFlag and, when InstrumentAPI.support accepts it for the method's
 * key, returns the dispatched result instead.
 */
package com.bralelix.android.seller.message.msg.report;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import app.res.DrawableResources;
import app.res.ResourceIds;
import app.res.ResourceIdsPrimary;

import java.util.ArrayList;

public class ReportOptionAdapter extends RecyclerView.Adapter<ReportOptionAdapter.OptionViewHolder> {
    private static transient ISurgeon $surgeonFlag;
    /**
     * The adapter keeps its own copy of the options; the selection lives in each ReportOption's
     * flag, not in the adapter.
     */
    public ArrayList<ReportOption> items = new ArrayList<ReportOption>();
    /**
     * Called with the tapped row's itemView after the selection changes; onClick calls it without
     * a null check, so it must be set before rows can be tapped.
     */
    public View.OnClickListener itemClickListener;

    public ReportOptionAdapter(ArrayList<ReportOption> items) {
        this.items.clear();
        this.items.addAll(items);
    }


    @Override
    public int getItemCount() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon,"-1038589984")) {
            return (int) surgeon.surgeon$dispatch("-1038589984",new Object[]{this});

        }
        return items.size();
    }

    /**
     * Returns the text of the first selected option, or "" when none is selected. For example,
     * options A (unselected) and B (selected) give "B". A tap leaves exactly one option selected.
     */
    public String getSelectedText() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon,"1636849086")) {
            return (String) surgeon.surgeon$dispatch("1636849086",new Object[]{this});

        }
        for (ReportOption option : items) {
            if (option.isSelected()) {
                return option.getText();
            }
        }
        return "";
    }

    @Override
    public void onBindViewHolder(@NonNull final OptionViewHolder holder, int i) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon,"1625409504")) {
            surgeon.surgeon$dispatch("1625409504",new Object[]{this, holder, Integer.valueOf(i)});

            return;

        }
        // The position is fixed at bind time; because each tap calls notifyDataSetChanged, every
        // row is rebound and gets a listener with its current position.
        final int position = i;
        String text = items.get(i).getText();
        boolean isSelected = items.get(i).isSelected();
        holder.titleView.setText(text);
        // Selection is shown only by swapping the container's background drawable.
        int bgResId = isSelected ? DrawableResources.selectedBackground : DrawableResources.unselectedBackground;
        holder.container.setBackground(holder.container.getContext().getResources().getDrawable(bgResId));
        holder.clickArea.setOnClickListener(new View.OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View view) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon,"-1481789385")) {
                    surgeon.surgeon$dispatch("-1481789385",new Object[]{this, view});

                    return;

                }
                // Clearing every option first keeps the choice single. The tapped one is then
                // marked, the listener is told, and all rows are redrawn so the old choice loses
                // its selected background.
                for (ReportOption option : items) {
                    option.setSelected(false);
                }
                items.get(position).setSelected(true);
                itemClickListener.onClick(holder.itemView);
                notifyDataSetChanged();
            }
        });
    }

    @NonNull
    @Override
    public OptionViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon,"953676758")) {
            return (OptionViewHolder) surgeon.surgeon$dispatch("953676758",new Object[]{this, viewGroup, Integer.valueOf(i)});

        }
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(ResourceIdsPrimary.optionLayout,viewGroup,false);
        return new OptionViewHolder(view);
    }

    /**
     * Replaces the contents only; no notify call is made here, so rows show the new options after
     * the caller refreshes the adapter.
     */
    public void setItems(ArrayList<ReportOption> items) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon,"-225804865")) {
            surgeon.surgeon$dispatch("-225804865",new Object[]{this, items});

            return;

        }
        this.items.clear();
        this.items.addAll(items);
    }

    @Override
    public long getItemId(int i) {
        // The position is used as the id.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon,"-47382684")) {
            return (long) surgeon.surgeon$dispatch("-47382684",new Object[]{this, Integer.valueOf(i)});

        }
        return i;
    }

    public void setOnItemClickListener(View.OnClickListener itemClickListener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon,"358262348")) {
            surgeon.surgeon$dispatch("358262348",new Object[]{this, itemClickListener});

            return;

        }
        this.itemClickListener = itemClickListener;
    }

    /**
     * One selectable option: its text and whether it is the current choice, which is false when
     * created.
     */
    public static class ReportOption {
        private static transient ISurgeon $surgeonFlag;
        public String text;
        public boolean selected = false;

        public ReportOption(String text) {
            this.text = text;
        }

        public String getText() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon,"1311668797")) {
                return (String) surgeon.surgeon$dispatch("1311668797",new Object[]{this});

            }
            return text;
        }

        public boolean isSelected() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon,"941484036")) {
                return (boolean) surgeon.surgeon$dispatch("941484036",new Object[]{this});

            }
            return selected;
        }

        public void setSelected(boolean selected) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon,"1819895596")) {
                surgeon.surgeon$dispatch("1819895596",new Object[]{this, Boolean.valueOf(selected)});

                return;

            }
            this.selected = selected;
        }
    }

    /**
     * container is the ImageView whose background marks selection, clickArea is the view that
     * receives taps, and titleView shows the option text.
     */
    public class OptionViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public ImageView container;
        public View clickArea;

        public OptionViewHolder(@NonNull View view) {
            super(view);
            titleView = view.findViewById(ResourceIds.optionText);
            container = view.findViewById(ResourceIds.optionCheck);
            clickArea = view.findViewById(ResourceIds.optionItem);
        }
    }

}
