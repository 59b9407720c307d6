/*
 * Binds a list of ExpressionInfo items into grid cells that show a name and an image, and reports
 * taps on the image by position. Each bind first clears what a recycled holder still shows. It
 * then loads the image from a local resource, or through Phenix from a URL, and uses the URL
 * stored as the ImageView tag to drop results that arrive after the holder was rebound. The static
 * calCellSize sizes square cells to the given height and the screen width.
 */
package com.taobao.message.opensdk.component.panel.adapter;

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

import b.i.a.a.R;

import com.taobao.message.opensdk.expression.beans.ExpressionInfo;
import com.taobao.message.opensdk.util.DisplayUtil;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

import java.util.ArrayList;
import java.util.List;

public class ExpressionSimpleAdapter extends RecyclerView.Adapter<ExpressionSimpleAdapter.ViewHolder> {
    private Context mContext;
    private ImageItemClickListener listener;
    /**
     * Public and held by reference; the item count and binding read it directly.
     */
    public List<ExpressionInfo> mPageData = new ArrayList<>();


    public static interface ImageItemClickListener{
        void onClicked(int pos);
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        public TextView textView;
        public ImageView imageView;
        public ProgressBar progressBar;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.expression_value);
            imageView = itemView.findViewById(R.id.expression_icon);
            progressBar = itemView.findViewById(R.id.expression_progress);
        }
    }

    public ExpressionSimpleAdapter(Context context, @NonNull List<ExpressionInfo> pageData){
        this.mContext = context;
        this.mPageData = pageData;
    }

    @Override
    public int getItemCount() {
        return mPageData.size();
    }

    @Override
    public long getItemId(int i) {
        // The position itself serves as the id.
        return i;
    }

    public void setClickedListener(ImageItemClickListener listener){
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int i) {
        ExpressionInfo info = mPageData.get(i);
        // A local drawable id above 0 wins over the URL. With neither, only the name is shown.
        viewHolder.progressBar.setVisibility(View.GONE);
        viewHolder.imageView.setImageDrawable(null);
        viewHolder.imageView.setTag(null);
        if (info.getLocalDrawableId() > 0){
            Drawable img = mContext.getResources().getDrawable(info.getLocalDrawableId());
            viewHolder.imageView.setVisibility(View.VISIBLE);
            viewHolder.imageView.setImageDrawable(img);
        } else if (!TextUtils.isEmpty(info.getSmallImgUrl())){
            final String url = info.getSmallImgUrl();
            viewHolder.imageView.setTag(url);
            // The spinner stays visible until the success or failure callback for this same URL
            // hides it.
            viewHolder.progressBar.setVisibility(View.VISIBLE);
            Phenix.instance().load(url).releasableDrawable(true)
                    .error(R.drawable.expression_error)
                    .failListener(new IPhenixListener<FailPhenixEvent>() {
                        @Override
                        public boolean onHappen(FailPhenixEvent failPhenixEvent) {
                            // Acts only if the holder still shows this URL, and then replaces the
                            // spinner with the error image.
                            if (url.equals(viewHolder.imageView.getTag())) {
                                viewHolder.progressBar.setVisibility(View.GONE);
                                viewHolder.imageView.setVisibility(View.VISIBLE);
                                viewHolder.imageView.setImageResource(R.drawable.expression_error);
                            }
                            return false;
                        }
                    })
                    .succListener(new IPhenixListener<SuccPhenixEvent>() {
                        @Override
                        public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
                            // Intermediate frames and null drawables are ignored, so the spinner
                            // stays until the final image arrives.
                            if (succPhenixEvent.getDrawable() != null && !succPhenixEvent.isIntermediate()
                                    && url.equals(viewHolder.imageView.getTag())) {
                                viewHolder.progressBar.setVisibility(View.GONE);
                                viewHolder.imageView.setVisibility(View.VISIBLE);
                                viewHolder.imageView.setImageDrawable(succPhenixEvent.getDrawable());
                            }
                            return false;
                        }
                    }).fetch();
        }
        viewHolder.textView.setText(info.getName());

        // Captures this bind's position i, which is what onClicked reports; ExpressionPageAdapter
        // uses it to index its tab list.
        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener){
                    listener.onClicked(i);
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.msg_expression_item, viewGroup, false);
        return new ViewHolder(view);
    }

    public static int calCellSize(int rows, int columns, int height, int padding){
        // Fits the cells and their rows+1 gaps into the height, and the cells and their columns+1
        // gaps into the screen width, then keeps the smaller edge so the cell stays square. With
        // rows 2, height 500 and padding 10 the height gives (500-30)/2 = 235. With columns 5 on a
        // 1080 px screen the width gives (1080-60)/5 = 204, so 204 is returned. Integer division
        // rounds down.
        int itemH = (height - (rows + 1) * padding) / rows;
        int itemW = (DisplayUtil.getScreenWidth() - padding * (columns + 1)) / columns;

        if (itemH > itemW){
            itemH = itemW;
        }
        return itemH;
    }
}
