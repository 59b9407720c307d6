/*
 * Hosts the order search input screen. onCreate sets the container layout and places a new
 * OrderSearchInputFragment into content_frame. It then adds a title-bar action that clears that
 * fragment's inputs, and onDestroy restores the window state through OrderDialogHelper.
 */
package com.bralelix.seller.android.order;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.aliexpress.seller.view.order.OrderSearchInputFragment;
import com.alibaba.icbu.app.aliexpress.seller.R;
import com.bralelix.seller.android.order.mvp.AeBaseActivity;
import com.global.seller.center.middleware.ui.view.TitleBar;
import com.taobao.qui.component.titlebar.CoTitleBar;
import com.taobao.qui.component.titlebar.TextAction;

import common.seller.order.module.core.util.OrderDialogHelper;

@Deprecated
public class OrderSearchInputActivity extends AeBaseActivity {

    public FragmentManager fragmentManager;
    public OrderSearchInputFragment searchFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.sellerbiz_activity_container);

        fragmentManager = getSupportFragmentManager();
        addSearchFragment();

        setupTitleBar();
    }

    /**
     * Uses replace with the class name as tag, so a single search fragment occupies content_frame;
     * the field keeps that instance for the clear action.
     */
    public final void addSearchFragment() {
        if (fragmentManager == null) {
            return;
        }

        searchFragment = OrderSearchInputFragment.newInstance();

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.content_frame, searchFragment, OrderSearchInputFragment.class.getName());
        transaction.commit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        OrderDialogHelper.restoreWindowState(this, true);
    }

    public final void setupTitleBar() {
        // Casts the title_bar view to TitleBar; if the view is absent, no clear action is added.
        CoTitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        if (titleBar != null) {
            TextAction clearAction = new TextAction(R.string.order_search_clear, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // searchFragment stays null when addSearchFragment returned early, so the
                    // clear action then does nothing.
                    if (searchFragment != null) {
                        searchFragment.clearInputs();
                    }
                }
            });

            titleBar.setActionTextColor(getResources().getColor(R.color.black));

            titleBar.addRightAction(clearAction);
        }
    }
}
