/*
 * A placeholder whose icon and text children switch between an empty look and an error look,
 * chosen by setEmptyType. Both constructors set the same default resources, and those fields can
 * be changed before setEmptyType is called. The pull-to-refresh child is found lazily by
 * getRefreshView.
 */
package com.global.seller.center.middleware.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.qui.component.refresh.CoPullToRefreshView;

import res.DialogIds;
import res.StateDrawableIds;
import res.StringIds;

public class EmptyView extends LinearLayout {

    public int defaultType = 2;
    public CoPullToRefreshView refreshView;

    public int emptyIconRes;
    public int emptyTextRes;
    public int loadingIconRes;
    public int loadingTextRes;
    public int errorIconRes;
    public int errorTextRes;
    public int secondaryIconRes;
    public int secondaryTextRes;

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        emptyIconRes = StateDrawableIds.emptyIcon;
        loadingIconRes = StateDrawableIds.loadingIcon;
        // The loading, error and secondary texts all start as the same StringIds.none resource.
        errorIconRes = secondaryIconRes = StateDrawableIds.errorIcon;
        loadingTextRes = errorTextRes = secondaryTextRes = StringIds.none;
        emptyTextRes = StringIds.emptyText;
        setup();
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        emptyIconRes = StateDrawableIds.emptyIcon;
        loadingIconRes = StateDrawableIds.loadingIcon;
        errorIconRes = secondaryIconRes = StateDrawableIds.errorIcon;
        loadingTextRes = errorTextRes = secondaryTextRes = StringIds.none;
        emptyTextRes = StringIds.emptyText;
        setup();
    }

    public final void setup() {
    }

    public CoPullToRefreshView getRefreshView() {
        if (refreshView == null) {
            // The result is cached only when found; a miss returns null and is searched again on
            // the next call.
            refreshView = (CoPullToRefreshView) findViewById(DialogIds.refreshView);
        }
        return refreshView;
    }

    public void setEmptyType(int type) {
        // Both views must exist among the children; otherwise the calls below throw a
        // NullPointerException.
        ImageView emptyIcon = (ImageView) findViewById(DialogIds.emptyIcon);
        TextView emptyText = (TextView) findViewById(DialogIds.emptyText);
        // Type 0 gives the empty look and type 1 the error look; any other type leaves both views
        // as they are.
        if (type == 0) {
            emptyIcon.setImageResource(emptyIconRes);
            emptyText.setText(emptyTextRes);
        } else if (type == 1) {
            emptyIcon.setImageResource(errorIconRes);
            emptyText.setText(errorTextRes);
        }
    }
}
