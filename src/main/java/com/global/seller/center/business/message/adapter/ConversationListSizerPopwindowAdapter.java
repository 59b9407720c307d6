/*
 * Shows colour tags in a RecyclerView, one row per ColorTagInfo. Each row's icon comes from the
 * tag's icon resource id, and its container background switches between a selected and a normal
 * shape according to isCheck(). Taps are passed to an optional OnItemClickListener set through
 * setListener. The adapter never changes the check state itself, so the caller must update the
 * tags and notify the adapter before a new selection is drawn.
 */
package com.global.seller.center.business.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import internal.seller.center.base.business.message.R;

import com.taobao.message.common.inter.service.model.pdo.ColorTagInfo;

import java.util.List;

/**
 * 会话list 色标Popwindow的Adapter
 */
public class ConversationListSizerPopwindowAdapter
  extends RecyclerView.Adapter<ConversationListSizerPopwindowAdapter.ViewHolder>
{
  private OnItemClickListener listener;
  private Context      context;
  /**
   * Stored by reference, not copied. getItemCount and binding read this list directly, so changes
   * to it only appear after a notify call.
   */
  private List<ColorTagInfo> tagList;
  
  public ConversationListSizerPopwindowAdapter(Context context, List<ColorTagInfo> tagList) {
    this.context = context;
    this.tagList = tagList;
  }
  
  /**
   * item点击监听器
   */
  public interface OnItemClickListener
  {
    void onItemClicked(ColorTagInfo state);
  }
  
  public class ViewHolder
     extends RecyclerView.ViewHolder
  {
    private ImageView            icon;
    private LinearLayout container;
    
    public ViewHolder(@NonNull View itemView) {
      super(itemView);
      icon = (ImageView) itemView.findViewById(R.id.item_icon);
      container = (LinearLayout) itemView.findViewById(R.id.item_container);
    }
  }
  
  
  @Override
  public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
    holder.icon.setBackgroundResource(tagList.get(position).getTagIconId());
    if (tagList.get(position).isCheck()) {
      holder.container.setBackgroundResource(R.drawable.shape_popwindow_sizer_select);
    } else {
      holder.container.setBackgroundResource(R.drawable.shape_popwindow_sizer_normal);
    }
    holder.container.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // With no listener set, taps on a row are ignored.
        if (listener != null) {
          listener.onItemClicked(tagList.get(position));
        }
      }
    });
  }
  
  @NonNull
  @Override
  public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int pos) {
    // attachToRoot is false because RecyclerView attaches the row itself; the parent still
    // supplies the layout params.
    View itemView = LayoutInflater.from(context).inflate(R.layout.popwindow_sizer_listview_item, parent, false);
    return new ViewHolder(itemView);
  }
  
  public void setListener(OnItemClickListener listener) {
    this.listener = listener;
  }
  
  @Override
  public int getItemCount() {
    return tagList.size();
  }
}
