/*
 * Shows a list of color-tag entries as rows, each with the tag's text, its icon and a check mark
 * on the checked entry. The adapter holds the caller's list itself, so the owner changes the
 * entries' check flags and then calls notifyDataSetChanged to redraw. Tapping a row only passes
 * that entry to the registered listener and does not change any check state here. A checked row
 * takes the entry's own background and check icon; an unchecked row gets a grey background, or a
 * dotted one when its tag id is "star-empty".
 */
package com.zalnotra.msg.ui.chatsetting.colortags;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import im.chat.ui.kit.R;

import com.taobao.message.common.inter.service.model.pdo.ColorTagInfo;

import java.util.List;

public class SelectStarsAdapter extends RecyclerView.Adapter<SelectStarsAdapter.ViewHolder> {

    /**
     * Kept by reference and never copied, so getItemCount and every bind read the owner's list as
     * it is at that moment.
     */
    private List<ColorTagInfo> items;
    private Context context;
    /**
     * Null until setOnItemClickListener is called; taps are ignored while it is null.
     */
    private OnItemClickListener onItemClickListener;

    public SelectStarsAdapter(List<ColorTagInfo> items, Context context) {
        this.items = items;
        this.context = context;
    }

    public interface OnItemClickListener{
        void onItemClicked(ColorTagInfo item);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rootView;
        public TextView contentView;
        public ImageView iconView;
        public ImageView checkIcon;
        /**
         * Saved once when the holder is built, before any bind can change it, so a recycled row
         * that was given an entry's own check icon can be put back to the layout's drawable.
         */
        private final Drawable defaultCheckBackground;
        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.item_star_root);
            contentView = itemView.findViewById(R.id.item_star_content);
            iconView = itemView.findViewById(R.id.item_star_icon);
            checkIcon = itemView.findViewById(R.id.item_star_check);
            defaultCheckBackground = checkIcon.getBackground();
        }
    }

    @Override
    public int getItemCount () {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.contentView.setText(items.get(position).getTagColor());
        holder.iconView.setBackgroundResource(items.get(position).getTagIconId());
        // A new click listener is set on each bind, so a recycled row reports the entry it was
        // last bound to. The adapter's listener field is read at tap time, so a listener
        // registered after binding still gets the taps.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if (onItemClickListener!=null){
                   onItemClickListener.onItemClicked(items.get(position));
               }
            }
        });
        // Both branches set the check visibility and the root background, because holders are
        // reused and a row must not keep the look of the entry it showed before.
        if (items.get(position).isCheck()){
            holder.checkIcon.setVisibility(View.VISIBLE);
            // Only a positive resource id replaces the check icon; zero or less restores the
            // background the layout gave the view.
            if (items.get(position).getCheckIcon()>0){
                holder.checkIcon.setBackgroundResource(items.get(position).getCheckIcon());
            } else {
                holder.checkIcon.setBackground(holder.defaultCheckBackground);
            }
            holder.rootView.setBackgroundResource(items.get(position).getBackgroundId());
        } else {
            holder.checkIcon.setVisibility(View.GONE);
            // TextUtils.equals accepts null, so an entry with a null tag id gets the grey
            // background.
            if (TextUtils.equals(items.get(position).getTagId(), "star-empty")){
                holder.rootView.setBackgroundResource(R.drawable.shape_item_background_dotted);
            } else {
                holder.rootView.setBackgroundResource(R.drawable.shape_dialog_star_tag_grey_background);
            }
        }

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row the parent's layout
        // params; RecyclerView attaches the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.chatting_dialog_select_colors_tags_item, parent, false);
        return new ViewHolder(view);
    }

}
