/*
 * Shows one icon per ExpressionBar in a RecyclerView and reports taps on it to an
 * OnExpressionBarClick. Each bind marks the cell selected from the bar's flag. It then loads the
 * icon through Phenix when the bar has a URL, or uses the bar's local drawable resource when it
 * doesn't. The bar list is held by reference. Neither setExpressionBars nor setBarClickListener
 * asks the RecyclerView to redraw, so a caller that swaps the data has to notify the adapter
 * itself.
 */
package com.taobao.message.opensdk.component.panel.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import b.i.a.a.R;

import com.taobao.message.opensdk.component.panel.model.ExpressionBar;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

import java.util.List;

/**
 * expression bar adapter
 *
 */
public class ExpressionBarAdapter extends RecyclerView.Adapter<ExpressionBarAdapter.BarViewHolder> {

    private Context mContext;
    /**
     * Not copied, and read directly by getItemCount and onBindViewHolder, so it must be non-null
     * whenever the RecyclerView asks for items.
     */
    private List<ExpressionBar> expressionBars;
    /**
     * May stay null; taps are then ignored.
     */
    private OnExpressionBarClick barClickListener;

    public interface OnExpressionBarClick {
        void onClicked(ExpressionBar bar);
    }

    public ExpressionBarAdapter(Context context, List<ExpressionBar> expressionBars){
        this.mContext = context;
        this.expressionBars = expressionBars;
    }

    /**
     * get the count of expression bar items
     * @return an int represent for the item count
     */
    @Override
    public int getItemCount() {
        return expressionBars.size();
    }

    /**
     * set listener for click events
     * @param listener listener instance
     */
    public void setBarClickListener(OnExpressionBarClick listener){
        this.barClickListener = listener;
    }

    /**
     * set the expression bar data
     * @param expressions list of the expression bars
     */
    public void setExpressionBars(List<ExpressionBar> expressions){
        // Only swaps the reference. Nothing is notified here, so the caller triggers the refresh.
        this.expressionBars = expressions;
    }

    @Override
    public void onBindViewHolder(BarViewHolder holder, int position) {
        final ExpressionBar expressionBar = expressionBars.get(position);
        holder.ll_bar_item.setSelected(expressionBar.isSelect());
        // The URL is stored as a tag so that an image arriving after this holder was rebound to
        // another bar can be recognized and dropped in the success listener.
        holder.iv_icon.setTag(expressionBar.getIcon());
        if (TextUtils.isEmpty(expressionBar.getIcon())){
            // An empty or null URL falls back to the bar's local drawable resource id.
            holder.iv_icon.setImageDrawable(mContext.getResources().getDrawable(expressionBar.getIconRes()));
        } else {
            Phenix.instance().load(expressionBar.getIcon()).releasableDrawable(true)
                    .error(R.drawable.expression_error)
                    .failListener(new IPhenixListener<FailPhenixEvent>() {
                        @Override
                        public boolean onHappen(FailPhenixEvent failPhenixEvent) {
                            return false;
                        }
                    })
                    .succListener(new IPhenixListener<SuccPhenixEvent>() {
                        @Override
                        public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
                            // Progressive intermediate frames and null drawables are skipped. The
                            // final image is shown only if the holder still carries this bar's
                            // URL.
                            if (succPhenixEvent.getDrawable() != null && !succPhenixEvent.isIntermediate()
                                    && expressionBar.getIcon().equals(holder.iv_icon.getTag())) {
                                holder.iv_icon.setVisibility(View.VISIBLE);
                                holder.iv_icon.setImageDrawable(succPhenixEvent.getDrawable());
                            }
                            return true;
                        }
                    }).fetch();
        }
        // A new listener is set on each bind so that it captures the bar now shown in this cell.
        // It reads barClickListener at tap time, so a listener set after binding still receives
        // the tap.
        holder.iv_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != barClickListener){
                    barClickListener.onClicked(expressionBar);
                }
            }
        });
    }

    /**
     * create view holder
     * @param parent wrapping ViewGroup
     * @param viewType not used
     * @return BarViewHolder instance
     */
    @Override
    public BarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ((LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.exp_toolbar_item, parent, false);
        return new BarViewHolder(view);
    }

    /**
     * Holds the views of exp_toolbar_item. divider is looked up but not used by this adapter.
     */
    public class BarViewHolder extends RecyclerView.ViewHolder{
        public ImageView iv_icon;
        public LinearLayout ll_bar_item;
        public View divider;

        public BarViewHolder(View view){
            super(view);
            ll_bar_item = view.findViewById(R.id.ll_bar_item);
            iv_icon = view.findViewById(R.id.iv_icon);
            divider = view.findViewById(R.id.v_spit);

            iv_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }
}
