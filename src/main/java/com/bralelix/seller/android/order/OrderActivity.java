/*
 * Hosts the order list screen. When V2Gate is on, it hands its intent to the newer order activity
 * and closes. Otherwise it puts OrderTabFragment into content_frame and adds a search action that
 * opens OrderSearchInputActivity. A RESULT_DONE coming back from a detail or choose screen is
 * passed upward, and this activity then closes too.
 */
package com.bralelix.seller.android.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.alibaba.aliexpress.seller.view.order.OrderTabFragment;
import com.bralelix.seller.android.order.mvp.AeBaseActivity;
import com.global.seller.center.middleware.ui.view.TitleBar;
import com.taobao.qui.component.titlebar.DrawableAction;

import seller.app.order.biz.core.OrderResultCodes;
import seller.app.order.biz.core.config.orderswitch.V2Gate;

@Deprecated
public class OrderActivity extends AeBaseActivity {
    public FragmentManager fragmentManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (V2Gate.isEnabled()) {
            // Copies the launching intent so that its extras and data reach the new activity.
            // Returning early keeps this activity from inflating its own content.
            Intent intent = new Intent(getIntent());
            intent.setClass(this, com.bralelix.seller.android.order.v2.OrderActivity.class);
            startActivity(intent);
            finish();
            return;
        }
        setContentView(R.layout.sellerbiz_activity_container);
        fragmentManager = this.getSupportFragmentManager();
        showOrderTabs();
        addSearchAction();
    }

    public final void showOrderTabs() {
        if (fragmentManager == null) {
            return;
        }


        // Replaces content_frame with a new OrderTabFragment tagged by its class name. There is no
        // savedInstanceState check, so this also runs when the activity is recreated.
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        transaction.replace(R.id.content_frame, new OrderTabFragment(),
                OrderTabFragment.class.getName());

        transaction.commit();
    }

    public final void addSearchAction() {
        TitleBar titleBar = findViewById(R.id.title_bar);
        // If the layout has no title bar, no search action is added.
        if (titleBar != null) {
            titleBar.addRightAction(new DrawableAction(R.drawable.ic_order_search, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(OrderActivity.this, OrderSearchInputActivity.class);
                    startActivity(intent);
                }
            }));
        }
    }

    @Override
    public boolean shouldShowBackButton() {
        return true;
    }

    @Override
    public String getPage() {
        return "OrdersIndex";
    }

    @Override
    public String getPageKey() {
        return "ordersindex";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When a detail or choose screen reports RESULT_DONE, the same code is set here and this
        // activity finishes, so the whole chain of screens closes. Other results only go to super.
        if (requestCode == OrderResultCodes.REQUEST_DETAIL || requestCode == OrderResultCodes.REQUEST_CHOOSE) {
            if (resultCode == OrderResultCodes.RESULT_DONE) {
                setResult(OrderResultCodes.RESULT_DONE);
                finish();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }
}
