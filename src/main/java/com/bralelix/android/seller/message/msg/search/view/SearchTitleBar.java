/*
 * A title bar view that inflates its search layout into itself during construction. It exposes the
 * input, icon, container and cancel views as public fields for the host screen to wire up.
 */
package com.bralelix.android.seller.message.msg.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.res.ResourceIds;
import app.res.ResourceIdsPrimary;

public class SearchTitleBar extends RelativeLayout {
    public LinearLayout searchContainer;
    public EditText searchEditText;
    public TextView cancelButton;
    public ImageView searchIcon;

    public Context context;

    /**
     * This is the constructor used for XML inflation. It passes defStyleAttr 0, so no theme
     * default style is applied.
     */
    public SearchTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        // Because the views are bound inside the constructor, the public fields are set once
        // construction returns.
        this.initViews();
    }

    public final void initViews() {

        // With this view given as root, the layout's children are attached here and the returned
        // view is this view itself. The lookups below therefore search the merged tree, and a cast
        // throws if an id refers to a view of a different type.
        View rootView = LayoutInflater.from(context).inflate(ResourceIdsPrimary.searchTitleBar, this);

        searchEditText = (EditText) rootView.findViewById(ResourceIds.searchEditText);
        searchContainer = (LinearLayout) rootView.findViewById(ResourceIds.searchContainer);
        searchIcon = (ImageView) rootView.findViewById(ResourceIds.searchIcon);
        cancelButton = (TextView) rootView.findViewById(ResourceIds.cancelButton);
    }
}
