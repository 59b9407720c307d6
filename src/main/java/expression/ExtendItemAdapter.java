/*
 * Supplies the cells of one page of the extension-tool grid: each cell is a fixed 68dp-wide view
 * showing an item's icon, its title and a "new" marker when the item asks for one. Exposure of the
 * item is reported to the tracker every time a cell is bound.
 */
package expression;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralelix.android.seller.message.im.opensdk.component.panel.model.ExtendVO;
import com.taobao.message.kit.util.Env;

import app.msgcenter.screen.ScreenConfig;
import app.res.ResourceIds;
import app.res.ResourceIdsPrimary;

import chat.settings.ImTrackerKt;

import java.util.List;

/**
 * The item list, context, scene and source come from the base grid adapter, which the page adapter
 * copies for each page.
 */
public class ExtendItemAdapter extends ExtendPageAdapter.ExtendGridAdapter {


    public ExtendItemAdapter(List<ExtendVO> items, Context context, String scene, String source) {
        super(items, context, scene, source);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every item reports id 0.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // Inflating with no parent drops the layout's root params, which is why explicit
            // AbsListView params are set just below.
            view = LayoutInflater.from(context).inflate(ResourceIdsPrimary.extendItem,(ViewGroup)null);
            // The 68dp width is converted with the application context, independent of the
            // adapter's context.
            int ww = ScreenConfig.dpToPxWithContext(Env.getApplication(), 68.0F);
            view.setLayoutParams(new AbsListView.LayoutParams(ww, AbsListView.LayoutParams.WRAP_CONTENT));
        }
        ExtendVO extendItem = items.get(i);
        // This runs on every getView call, including recycled and repeated binds, so one item can
        // be reported more than once.
        ImTrackerKt.trackExtendToolExposure(scene, source, extendItem);
        ImageView imageView = view.findViewById(ResourceIds.extendItemIcon);
        TextView textView = view.findViewById(ResourceIds.extendItemTitle);
        RelativeLayout layout = view.findViewById(ResourceIds.extendItemContainer);
        imageView.setImageResource(extendItem.iconResId);

        ImageView showNewIcon = view.findViewById(ResourceIds.extendItemNewIcon);
        if (extendItem.isShowNewIcon) {
            showNewIcon.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE instead of GONE keeps the marker's space, so cells with and without it
            // keep the same layout.
            showNewIcon.setVisibility(View.INVISIBLE);
        }
        textView.setText(extendItem.title);

        return view;
    }

}
