/*
 * Supplies a custom title bar action whose view is inflated from a layout with a title, an icon
 * group, a value and a hint. buildContentView must run first, because it stores the child views in
 * fields that most setters and getView dereference. setState picks which children show by reading
 * the secondary layout's current visibility, so setSecondaryVisibility should be applied before
 * it.
 */
package app.sellermessage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.qui.component.titlebar.Action;

import app.res.ResourceIds;
import app.res.ResourceIdsPrimary;

public class TitleBarAction extends Action {

    public LinearLayout rootLayout;
    public LinearLayout secondaryLayout;
    public TextView titleText;
    public LinearLayout iconLayout;
    public ImageView iconView;
    public TextView valueText;
    public TextView hintText;

    @Override
    public View buildContentView(Context context) {
        View contentView = LayoutInflater.from(context).inflate(ResourceIdsPrimary.titleBarAction, null);
        rootLayout = (LinearLayout) contentView.findViewById(ResourceIds.actionRoot);
        secondaryLayout = (LinearLayout) contentView.findViewById(ResourceIds.actionSecondary);
        titleText = (TextView) contentView.findViewById(ResourceIds.actionTitle);

        iconLayout = (LinearLayout) contentView.findViewById(ResourceIds.actionIconLayout);
        iconView = (ImageView) contentView.findViewById(ResourceIds.actionIcon);
        valueText = (TextView) contentView.findViewById(ResourceIds.actionValue);
        hintText = (TextView) contentView.findViewById(ResourceIds.actionHint);
        LinearLayout.LayoutParams rootLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rootLayout.setLayoutParams(rootLayoutParams);
        // The root layout found inside the inflated view is returned instead of the inflated view
        // itself, and getView returns the same object; its params are set to wrap content in both
        // directions.
        return rootLayout;
    }

    public void setTitleText(String text) {
        titleText.setText(text);
    }

    @Override
    public View getView() {
        return rootLayout;
    }

    @Override
    public void setEnabled(boolean enabled) {
        rootLayout.setEnabled(enabled);
    }

    @Override
    public void setActionListener(View.OnClickListener listener) {
        // Clicks are not handled through this action
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        // titleText is checked for null because the colour may be set before buildContentView has
        // run.
        if (titleText != null) {
            titleText.setTextColor(color);
        }
    }

    @Override
    public void setVisible(boolean visible) {
        rootLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setSecondaryVisibility(int visibility) {
        secondaryLayout.setVisibility(visibility);
    }

    public void setState(int type) {
        // With type 0 and the secondary layout visible, the hint shows in place of the value text;
        // otherwise the value shows and the hint hides. The icon shows in both cases.
        if (type == 0) {
            if (secondaryLayout.getVisibility() == View.VISIBLE) {
                hintText.setVisibility(View.VISIBLE);
                iconLayout.setVisibility(View.VISIBLE);
                valueText.setVisibility(View.GONE);
                iconView.setVisibility(View.VISIBLE);
            } else {
                hintText.setVisibility(View.GONE);
                iconLayout.setVisibility(View.VISIBLE);
                valueText.setVisibility(View.VISIBLE);
                iconView.setVisibility(View.VISIBLE);
            }
        } else {
            // Any other type hides the hint and the whole icon group but leaves valueText and
            // iconView as they were.
            hintText.setVisibility(View.GONE);
            iconLayout.setVisibility(View.GONE);

        }
    }
}
