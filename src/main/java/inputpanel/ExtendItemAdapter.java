/*
 * Grid adapter that turns each extension item in the inherited items list into a tile with an
 * image or text icon, a title and an optional new badge. Tiles are recycled, so every bind resets
 * the visibility of each optional view. Each bind also reports an exposure for the scene and
 * source given to the constructor.
 */
package inputpanel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralelix.android.seller.message.im.opensdk.component.panel.model.ExtendVO;
import com.taobao.message.kit.util.Env;

import app.res.ResourceIds;
import app.res.ResourceIdsPrimary;

import expression.ExtendPageAdapter;

import app.msgcenter.screen.ScreenConfig;

import chat.settings.ImTrackerKt;

public class ExtendItemAdapter extends ExtendPageAdapter.ExtendGridAdapter {

    public ExtendItemAdapter(String scene, String source) {
        super(scene, source);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids cannot tell items apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A tile is inflated only when no recycled view is offered; its width is fixed at 68dp
        // converted to pixels, and its height wraps content.
        if (convertView == null) {
            convertView = (ViewGroup) LayoutInflater.from(context)
                .inflate(ResourceIdsPrimary.extendItemLayout, null);
            convertView.setLayoutParams(new AbsListView.LayoutParams
                (ScreenConfig.dpToPxWithContext(Env.getApplication(), 68.0F), ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        ExtendVO vo = items.get(position);
        // Exposure is tracked on every bind, so a tile scrolled back into view is reported again.
        ImTrackerKt.trackExtendToolExposure(scene,source,vo);
        TextView icon = (TextView) convertView.findViewById(ResourceIds.extendIconText);
        ImageView img = (ImageView) convertView.findViewById(ResourceIds.extendIconImage);
        TextView title = (TextView) convertView.findViewById(ResourceIds.extendTitle);
        RelativeLayout item = (RelativeLayout) convertView.findViewById(ResourceIds.extendItem);
        ImageView isNewIcon = (ImageView) convertView.findViewById(ResourceIds.extendNewIcon);
        // A positive drawable id wins and hides the text icon; a zero or negative iconResId shows
        // iconId as text instead.
        if (vo.iconResId > 0) {
            img.setVisibility(View.VISIBLE);
            icon.setVisibility(View.GONE);
            img.setImageResource(vo.iconResId);
        } else {
            img.setVisibility(View.GONE);
            icon.setVisibility(View.VISIBLE);
            icon.setText(vo.iconId);
        }
        if (vo.isShowNewIcon) {
            isNewIcon.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the badge's space, so the tile's layout is the same
            // with or without a badge.
            isNewIcon.setVisibility(View.INVISIBLE);
        }
        title.setText(vo.title);
        return convertView;
    }


}
