/*
 * Shows an icon, a title and an optional action for one of four statuses, each configured by icon
 * and text resources from layout attributes. setStatus and setStatusAction store their input and
 * call refreshStatusView, which picks the icon and text for the current status, attaches the
 * action registered for that status, and shows the layout. Any status outside 1 to 4 hides the
 * whole layout.
 */
package com.global.seller.center.middleware.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import res.DialogIds;
import res.DialogLayouts;
import res.StateDrawableIds;
import res.StateViewStyleable;
import app.util3.DisplayUtils;
import app.util3.StringUtils;

public class CommonStatusLayout extends LinearLayout {

    public ImageView iconView;
    public TextView titleView;
    public TextView actionView;

    /**
     * 0 matches no case, so a new layout starts hidden.
     */
    public int status = 0;
    /**
     * -1 marks a resource that is not configured.
     */
    public int statusOneIconRes = -1;
    public int statusOneTextRes = -1;
    public int statusTwoIconRes = -1;
    public int statusTwoTextRes = -1;
    public int statusThreeIconRes = -1;
    public int statusThreeTextRes = -1;
    public int statusFourIconRes = -1;
    public int statusFourTextRes = -1;

    public SparseArray<Pair<String, OnClickListener>> actionsByStatus;

    public CommonStatusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray array = context.obtainStyledAttributes(attrs, StateViewStyleable.commonStatusLayoutAttrs);
        statusOneIconRes = array.getResourceId(StateViewStyleable.statusOneIconAttr, -1);
        statusOneTextRes = array.getResourceId(StateViewStyleable.statusOneTextAttr, -1);
        statusTwoIconRes = array.getResourceId(StateViewStyleable.statusTwoIconAttr, -1);
        statusTwoTextRes = array.getResourceId(StateViewStyleable.statusTwoTextAttr, -1);
        statusThreeIconRes = array.getResourceId(StateViewStyleable.statusThreeIconAttr, -1);
        statusThreeTextRes = array.getResourceId(StateViewStyleable.statusThreeTextAttr, -1);
        statusFourIconRes = array.getResourceId(StateViewStyleable.statusFourIconAttr, -1);
        statusFourTextRes = array.getResourceId(StateViewStyleable.statusFourTextAttr, -1);
        array.recycle();

        // Inflated without attaching and then added, so the inflated root becomes this layout's
        // only child.
        addView(LayoutInflater.from(context).inflate(DialogLayouts.commonStatus, this, false));

        iconView = (ImageView) findViewById(DialogIds.statusIcon);
        titleView = (TextView) findViewById(DialogIds.statusTitle);
        actionView = (TextView) findViewById(DialogIds.statusAction);
        // Sized for the four statuses; a status shows its action once setStatusAction gives one.
        actionsByStatus = new SparseArray<Pair<String, OnClickListener>>(4);

        // Runs with status 0, which hides the layout until a status is set.
        refreshStatusView();
    }

    public final void refreshStatusView() {
        // Each status falls through to the next one when its icon is not configured
        switch (status) {
            case 1:
                // The icon must be a positive id for the case to apply, while the text only needs
                // to be 0 or more. For example, status 2 with no icon falls through and shows the
                // status 3 icon and text if those are set.
                if (statusOneIconRes > 0) {
                    iconView.setImageDrawable(getResources().getDrawable(statusOneIconRes));
                    titleView.setVisibility(statusOneTextRes >= 0 ? VISIBLE : GONE);
                    titleView.setText(statusOneTextRes >= 0 ? getResources().getString(statusOneTextRes) : null);
                    break;
                }
            case 2:
                if (statusTwoIconRes > 0) {
                    iconView.setImageDrawable(getResources().getDrawable(statusTwoIconRes));
                    titleView.setVisibility(statusTwoTextRes >= 0 ? VISIBLE : GONE);
                    titleView.setText(statusTwoTextRes >= 0 ? getResources().getString(statusTwoTextRes) : null);
                    break;
                }
            case 3:
                if (statusThreeIconRes > 0) {
                    iconView.setImageDrawable(getResources().getDrawable(statusThreeIconRes));
                    titleView.setVisibility(statusThreeTextRes >= 0 ? VISIBLE : GONE);
                    titleView.setText(statusThreeTextRes >= 0 ? getResources().getString(statusThreeTextRes) : null);
                    break;
                }
            case 4:
                if (statusFourIconRes > 0) {
                    iconView.setImageDrawable(getResources().getDrawable(statusFourIconRes));
                    titleView.setVisibility(statusFourTextRes >= 0 ? VISIBLE : GONE);
                    titleView.setText(statusFourTextRes >= 0 ? getResources().getString(statusFourTextRes) : null);
                    break;
                }
            default:
                hide();
                return;
        }

        // The action is looked up by the requested status, not by the case whose icon was shown
        // after a fall-through.
        Pair<String, OnClickListener> action = actionsByStatus.get(status);
        actionView.setVisibility(action != null ? VISIBLE : GONE);
        if (action != null) {
            // The comparison ignores case, so "Refresh" also gets the refresh icon on its left.
            if (StringUtils.isEqualIgnoreCase(action.first, "REFRESH")) {
                Drawable icon = getResources().getDrawable(StateDrawableIds.refreshIcon);
                // setCompoundDrawables uses the drawable's own bounds, so they are set from its
                // minimum size first.
                icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
                actionView.setCompoundDrawables(icon, null, null, null);
                actionView.setCompoundDrawablePadding(DisplayUtils.dpToPx(5));
            } else {
                // Clears any refresh icon left over from an earlier action.
                actionView.setCompoundDrawables(null, null, null, null);
            }
            actionView.setText(action.first);
            actionView.setOnClickListener(action.second);
        }

        show();
    }

    /**
     * A second call for the same status replaces its action, and the view is refreshed at once.
     */
    public void setStatusAction(int status, String text, OnClickListener listener) {
        actionsByStatus.put(status, new Pair<String, OnClickListener>(text, listener));
        refreshStatusView();
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    /**
     * The STATUS annotation declares no values, so any int is accepted; values outside 1 to 4 hide
     * the layout.
     */
    public void setStatus(@STATUS int status) {
        this.status = status;
        refreshStatusView();
    }

    /**
     * A source-only marker for status arguments.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface STATUS {
    }
}
