/*
 * Shows a list of color tags in a RecyclerView, one row per ColorTagInfo. Each row uses the tag's
 * icon as its background and a checked or unchecked frame chosen from the item's check flag. The
 * adapter keeps the caller's list and reads it on every bind. Row clicks go to an optional
 * OnTagClickListener set through setListener.
 */
package app.colortag;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.message.common.inter.service.model.pdo.ColorTagInfo;

import app.res.DrawableResources;
import app.res.ResourceIds;
import app.res.ResourceIdsPrimary;

import java.util.List;

public class ColorTagAdapter extends RecyclerView.Adapter<ColorTagAdapter.TagViewHolder> {

    /**
     * The list is held by reference, not copied. After changing it or an item's check flag, the
     * caller must notify the adapter so the rows rebind.
     */
    public List<ColorTagInfo> tagList;
    public OnTagClickListener listener;
    public Context context;

    public ColorTagAdapter(Context context,List<ColorTagInfo> list){
        this.context=context;
        tagList = list;
    }

    @Override
    public int getItemCount() {
        // The list must be non-null, since size() is called on it directly. An empty list shows no
        // rows.
        return tagList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull TagViewHolder holder, final int position) {
        holder.icon.setBackgroundResource(tagList.get(position).getTagIconId());
        if(tagList.get(position).isCheck()){
            holder.container.setBackgroundResource(DrawableResources.tagCheckedDrawable);
        }else{
            holder.container.setBackgroundResource(DrawableResources.tagUncheckedDrawable);
        }
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks that happen before setListener is called, or after it is set to null, are
                // ignored.
                if(listener!=null){
                    listener.onTagClick(tagList.get(position));
                }
            }
        });
    }

    @NonNull
    @Override
    public TagViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the adapter's own Context and attachToRoot false, because RecyclerView
        // attaches the row view itself.
        View view=LayoutInflater.from(context).inflate(ResourceIdsPrimary.colorTagItemLayout,parent,false);
        return new TagViewHolder(view);
    }

    public class TagViewHolder extends RecyclerView.ViewHolder{

        public ImageView icon;
        public LinearLayout container;

        public TagViewHolder(@NonNull View itemView) {
            super(itemView);
            icon=(ImageView) itemView.findViewById(ResourceIds.tagIcon);
            container=(LinearLayout)itemView.findViewById(ResourceIds.tagContainer);
        }
    }

    public interface OnTagClickListener{
        public void onTagClick(ColorTagInfo info);
    }

    public void setListener(OnTagClickListener listener){
        this.listener=listener;
    }
}
