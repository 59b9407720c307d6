/*
 * Renders a list of ColorTagInfo as selectable rows and reports taps to one listener; it keeps no
 * selection of its own. The caller owns the list, flips each item's check flag and calls
 * notifyDataSetChanged. onBindViewHolder then redraws each row's check icon and background from
 * that flag.
 */
package app.message.chatsetting;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.message.common.inter.service.model.pdo.ColorTagInfo;

import app.res.DrawableResources;
import app.res.ResourceIds;
import app.res.ResourceIdsPrimary;

import java.util.List;

public class ColorTagAdapter extends RecyclerView.Adapter<ColorTagAdapter.ColorTagViewHolder> {

    /**
     * Held by reference rather than copied here, so items the owner adds or changes appear after a
     * notify call.
     */
    public List<ColorTagInfo> tags;
    public Context context;
    public OnColorTagSelectedListener listener;

    public ColorTagAdapter(List<ColorTagInfo> tags,Context context) {
        this.tags = tags;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    /**
     * Binds one row. Holders are reused, so every branch sets both the check icon's visibility and
     * the container background, and nothing from a previous row survives.
     */
    @Override
    public void onBindViewHolder(ColorTagViewHolder holder, final int position) {

        holder.tagName.setText(tags.get(position).getTagColor());
        holder.tagIcon.setBackgroundResource(tags.get(position).getTagIconId());
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a registered listener, taps on a row are ignored.
                if(null != listener) {
                    listener.onSelected(tags.get(position));
                }
            }
        });

        if (tags.get(position).isCheck()) {
            holder.checkIcon.setVisibility(View.VISIBLE);
            // A check icon is applied only when its id is positive. Otherwise the layout's own
            // background is restored.
            if(tags.get(position).getCheckIcon() > 0){
                holder.checkIcon.setBackgroundResource(tags.get(position).getCheckIcon());
            } else {
                holder.checkIcon.setBackground(holder.defaultCheckBackground);
            }
            holder.container.setBackgroundResource(tags.get(position).getBackgroundId());
        } else {
            holder.checkIcon.setVisibility(View.GONE);
            // Unchecked rows share one neutral background, except star-empty, which has its own
            // unchecked background.
            if (TextUtils.equals(tags.get(position).getTagId(), "star-empty")) {
                holder.container.setBackgroundResource(DrawableResources.emptyTagUncheckedBackground);
            } else {
                holder.container.setBackgroundResource(DrawableResources.tagUncheckedBackground);
            }
        }

    }

    @Override
    public ColorTagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is still
        // passed so the layout's own params are applied.
        View view = LayoutInflater.from(context).inflate(ResourceIdsPrimary.colorTagItemLayout, parent, false);
        return new ColorTagViewHolder(view);
    }

    public class ColorTagViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout container;
        public TextView tagName;
        public ImageView tagIcon;
        public ImageView checkIcon;
        public Drawable defaultCheckBackground;

        public ColorTagViewHolder(View itemView) {
            super(itemView);
            container = (RelativeLayout) itemView.findViewById(ResourceIds.colorTagItemContainer);
            tagName = (TextView) itemView.findViewById(ResourceIds.colorTagItemName);
            tagIcon = (ImageView) itemView.findViewById(ResourceIds.colorTagItemIcon);
            checkIcon = (ImageView) itemView.findViewById(ResourceIds.colorTagItemCheck);
            // The layout's original check background is captured once per holder. Rows without a
            // positive check icon id can then restore it after a recycled holder showed another
            // tag's icon.
            defaultCheckBackground = checkIcon.getBackground();
        }
    }

    public void setOnColorTagSelectedListener(OnColorTagSelectedListener listener){
        this.listener = listener;
    }

    public interface OnColorTagSelectedListener{
        void onSelected(ColorTagInfo colorTagInfo);
    }
}
