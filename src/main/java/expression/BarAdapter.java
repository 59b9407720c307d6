/*
 * Binds a list of ExpressionBar entries to RecyclerView rows, one row per bar. Each row shows
 * either a local drawable resource or an icon fetched from a URL, marks whether its bar is
 * selected, and passes icon taps to an optional OnBarClickListener. Each method first checks
 * InstrumentAPI for support of its own id on the static surgeon flag. If supported, the call and
 * its arguments go to the surgeon's dispatch and the normal body is skipped. The bar list is kept
 * as given, so callers change it and then notify the adapter.
 */
package expression;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bralelix.android.seller.message.im.opensdk.component.panel.model.ExpressionBar;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

import app.res.DrawableResources;
import app.res.ResourceIds;
import app.res.ResourceIdsPrimary;

import java.util.List;

public class BarAdapter extends RecyclerView.Adapter<BarAdapter.BarViewHolder> {
    /**
     * Checked at the start of every method below, together with that method's id, to decide
     * whether the call goes to the surgeon dispatch instead of the normal body.
     */
    private static transient ISurgeon $surgeonFlag;

    public Context context;
    /**
     * Read directly by getItemCount and onBindViewHolder, so adapter positions map one-to-one onto
     * this list's indices.
     */
    public List<ExpressionBar> bars;
    /**
     * May stay null; the icon click handler checks it before calling.
     */
    public OnBarClickListener listener;

    public BarAdapter(Context context, List<ExpressionBar> datas) {
        this.context = context;
        this.bars = datas;
    }

    @Override
    public int getItemCount() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1365376067")) {
            return (Integer) surgeon.surgeon$dispatch("1365376067", new Object[]{this});
        }
        // A null list here throws a NullPointerException, so the adapter needs a list, even an
        // empty one, at construction.
        return bars.size();
    }

    @Override
    public void onBindViewHolder(final BarViewHolder holder, int position) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-2052769699")) {
            surgeon.surgeon$dispatch("-2052769699", new Object[]{this, holder, position});
            return;
        }
        final ExpressionBar bar = bars.get(position);
        // The container's selected state follows the bar's flag, so rebinding after the flag
        // changes updates the row.
        holder.container.setSelected(bar.isSelect());
        // Tags the icon with this bar so the asynchronous load below can tell whether the view has
        // since been rebound to a different bar.
        holder.icon.setTag(bar);
        // An empty or null icon URL means the bar uses its local drawable resource; otherwise the
        // image is fetched through Phenix.
        if(TextUtils.isEmpty(bar.getIcon())){
            holder.icon.setImageDrawable(context.getResources().getDrawable(bar.getIconRes()));
        } else {
            // The request carries an error drawable and two listeners; the drawable is placed on
            // the view by the success listener below.
            Phenix.instance().load(bar.getIcon()).releasableDrawable(true).error(
                    DrawableResources.expressionLoadError).failListener(
                    new IPhenixListener<FailPhenixEvent>() {
                        private static transient ISurgeon $surgeonFlag;

                        @Override
                        public boolean onHappen(FailPhenixEvent failPhenixEvent) {
                            ISurgeon surgeon = $surgeonFlag;
                            if (InstrumentAPI.support(surgeon, "-971987345")) {
                                return (Boolean) surgeon.surgeon$dispatch("-971987345", new Object[]{this, failPhenixEvent});
                            }
                            return false;
                        }
                    }).succListener(new IPhenixListener<SuccPhenixEvent>() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "-1768374476")) {
                        return (Boolean) surgeon.surgeon$dispatch("-1768374476", new Object[]{this, succPhenixEvent});
                    }
                    // Skips null and intermediate results, and uses the tag check to drop late
                    // results. For example, a holder bound to bar A and then recycled for bar B
                    // now carries tag B, so A's image arriving afterwards is ignored.
                    if (succPhenixEvent.getDrawable() != null && !succPhenixEvent.isIntermediate()
                            && holder.icon.getTag() == bar) {
                        holder.icon.setVisibility(View.VISIBLE);
                        holder.icon.setImageDrawable(succPhenixEvent.getDrawable());
                    }
                    // Returns true whether or not the image was applied to the view.
                    return true;
                }
            }).fetch();
        }

        // Replaces the listener set in the BarViewHolder constructor, so a bound row reports taps
        // with the bar captured at bind time.
        holder.icon.setOnClickListener(new View.OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View view) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1246799448")) {
                    surgeon.surgeon$dispatch("1246799448", new Object[]{this, view});
                    return;
                }
                // The listener field is read at tap time, so setListener also works for rows bound
                // earlier.
                if (listener != null){
                    listener.onBarClick(bar);
                }
            }
        });
    }

    @Override
    public BarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "513070841")) {
            return (BarViewHolder) surgeon.surgeon$dispatch("513070841", new Object[]{this, parent, viewType});
        }
        // The parent is passed so the item layout's params resolve against it; attachToRoot is
        // false because RecyclerView attaches the row itself.
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View convertView = inflater.inflate(ResourceIdsPrimary.expressionBarItem, parent, false);
        return new BarViewHolder(convertView);
    }

    public void setListener(OnBarClickListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-206586630")) {
            surgeon.surgeon$dispatch("-206586630", new Object[]{this, listener});
            return;
        }
        this.listener = listener;
    }

    /**
     * Looks up the container, icon and indicator views once per row, so binding reuses them
     * instead of searching the hierarchy.
     */
    public class BarViewHolder extends RecyclerView.ViewHolder{

        public ImageView icon;

        public View indicator;

        public LinearLayout container;

        public BarViewHolder(View itemView) {
            super(itemView);
            container = (LinearLayout) itemView.findViewById(ResourceIds.barContainer);
            icon = (ImageView) itemView.findViewById(ResourceIds.barIcon);
            indicator = itemView.findViewById(ResourceIds.barIndicator);
            // Initial click handler that only forwards to the surgeon dispatch; onBindViewHolder
            // sets a new listener on the same icon for every bound row.
            icon.setOnClickListener(new View.OnClickListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onClick(View v) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1991792570")) {
                        surgeon.surgeon$dispatch("1991792570", new Object[]{this, v});
                    }
                }
            });
        }
    }

    /**
     * Receives the ExpressionBar whose icon was tapped.
     */
    public interface OnBarClickListener{
        void onBarClick(ExpressionBar bar);
    }

}
