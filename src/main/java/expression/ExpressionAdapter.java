/*
 * Binds a list of expression entries to RecyclerView rows, each showing a name and an icon. The
 * icon comes from a local drawable when the entry has a positive resource id, and otherwise is
 * loaded asynchronously from the entry's small-image URL through Phenix while a progress bar
 * shows. Each icon view is tagged with the entry it was last bound to, so a late load result is
 * dropped if the recycled holder now shows another entry. Clicking an icon reports its position to
 * the listener set through setSelectListener, if any.
 */
package expression;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bralelix.android.seller.message.im.opensdk.expression.beans.ExpressionInfo;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

import app.msgcenter.screen.ScreenConfig;
import app.res.DrawableResources;
import app.res.ResourceIds;
import app.res.ResourceIdsPrimary;

import java.util.ArrayList;
import java.util.List;

public class ExpressionAdapter extends RecyclerView.Adapter<ExpressionAdapter.ExpressionHolder> {
    public Context context;
    public ExpressionSelectListener listener;
    /**
     * The constructor replaces this initial list with the caller's list by reference, so later
     * changes to that list appear once the adapter is notified.
     */
    public List<ExpressionInfo> expressions = new ArrayList<>();

    public ExpressionAdapter(Context context, @NonNull List<ExpressionInfo> expressions) {
        this.context = context;
        this.expressions = expressions;
    }

    /**
     * Returns the smaller of two per-item sizes: length split into count items with count + 1
     * borders, and the screen length split into horizontalInteval items with matching borders.
     * Example: count 4, length 1000, border 20 gives (1000 - 100) / 4 = 225; horizontalInteval 7
     * on a 1080 screen gives (1080 - 160) / 7 = 131, so 131 is returned. A zero count or
     * horizontalInteval throws ArithmeticException from integer division.
     */
    public static int calculateItemSize(int count, int horizontalInteval, int length, int border) {
        int lenSize = (length - (count + 1) * border) / count;
        int screenSize = (ScreenConfig.getScreenLength() - border * (horizontalInteval + 1)) / horizontalInteval;
        if (lenSize > screenSize) {
            return screenSize;
        } else {
            return lenSize;
        }
    }

    @Override
    public int getItemCount() {
        return expressions.size();
    }

    @Override
    public void onBindViewHolder(ExpressionHolder holder, final int position) {
        ExpressionInfo expressionInfo = expressions.get(position);
        // The tag is set before any load starts, because the success callback compares against it
        // to find out whether the holder was rebound meanwhile.
        holder.iconView.setTag(expressionInfo);
        // A positive local resource id wins over the URL; an entry with neither leaves the icon as
        // the recycled view last had it.
        if (expressionInfo.getLocalDrawableId() > 0) {
            Drawable drawable = context.getResources().getDrawable(expressionInfo.getLocalDrawableId());
            holder.iconView.setVisibility(View.VISIBLE);
            holder.iconView.setImageDrawable(drawable);
        } else if (!TextUtils.isEmpty(expressionInfo.getSmallImgUrl())) {

            // The progress bar is hidden only in the success callback below, so it stays visible
            // after a failed load.
            holder.progressBar.setVisibility(View.VISIBLE);
            Phenix.instance().load(expressionInfo.getSmallImgUrl())
                  .releasableDrawable(true)
                  .error(DrawableResources.expressionLoadError)
                  .failListener(
                        new IPhenixListener<FailPhenixEvent>() {
                            @Override
                            public boolean onHappen(FailPhenixEvent event) {
                                return false;
                            }
                        })
                  .succListener(new IPhenixListener<SuccPhenixEvent>() {
                      @Override
                      public boolean onHappen(SuccPhenixEvent event) {
                          // Skips empty and intermediate results, and uses identity comparison so
                          // an image arriving after the holder was rebound to another entry is not
                          // shown there.
                          if (event.getDrawable() != null && !event.isIntermediate()
                                && holder.iconView.getTag() == expressionInfo) {
                              holder.progressBar.setVisibility(View.GONE);
                              holder.iconView.setVisibility(View.VISIBLE);
                              holder.iconView.setImageDrawable(event.getDrawable());
                          }
                          return false;
                      }
                  })
                  .fetch();
        }

        holder.nameView.setText(expressionInfo.getName());
        holder.iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // Reports the position captured when this row was bound.
                    listener.onItemSelected(position);
                }
            }
        });
    }

    @Override
    public ExpressionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The parent supplies layout params without attaching, because RecyclerView attaches the
        // view itself.
        View view = inflater.inflate(ResourceIdsPrimary.expressionItem, parent, false);

        return new ExpressionHolder(view);
    }

    public void setSelectListener(ExpressionSelectListener selectListener) {
        listener = selectListener;
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the adapter position, so it moves with the item if the list shifts.
        return position;
    }

    public interface ExpressionSelectListener {
        void onItemSelected(int position);
    }

    /**
     * Looks up the three child views once per inflated row so binding does not search the layout
     * again.
     */
    public class ExpressionHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public ImageView iconView;
        public ProgressBar progressBar;

        public ExpressionHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(ResourceIds.expressionName);
            iconView = itemView.findViewById(ResourceIds.expressionIcon);
            progressBar = itemView.findViewById(ResourceIds.expressionProgress);
        }
    }
}
