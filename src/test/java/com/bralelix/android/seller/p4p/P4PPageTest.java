package com.bralelix.android.seller.p4p;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bralelix.android.seller.p4p.business.DXP4PRechargeActivity;
import com.bralelix.android.seller.p4p.business.viewmodel.RechargeViewModel;
import com.taobao.android.ultron.datamodel.imp.DMContext;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.runtime.global.AppGlobals;
import gatewayserver.LocalGateway;

/** An ads page asks the gateway for its first page and shows the answer's state. */
@RunWith(RobolectricTestRunner.class)
public class P4PPageTest {
    @Rule
    public final LocalGateway gateway = new LocalGateway();

    @Before
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new AppGlobals.Builder().withApplication(app).withContext(app)
                .withMainHandler(new Handler(Looper.getMainLooper())).withTtid("600000@seller_android").apply();
    }


    @Test
    public void failedFirstPageShowsTheLoadError() {
        DXP4PRechargeActivity page = Robolectric.buildActivity(DXP4PRechargeActivity.class).setup().get();
        long end = System.currentTimeMillis() + 20000;
        while (page.statusView.errorView == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                break;
            }
        }
        View error = page.statusView.errorView;
        assertNotNull("no result shown", error);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.GONE, page.container.getVisibility());
        TextView text = (TextView) ((ViewGroup) error).getChildAt(1);
        assertEquals(page.getString(resources.P4pValueRes.loadErrorTip), text.getText().toString());
        assertTrue(page.engine.getContentView().getParent() != null);
    }

    @Test
    public void nextPageMergesThePageStateOverTheArgsWhileFirstPageSendsArgsOnly() {
        RechargeViewModel model = new RechargeViewModel(RuntimeEnvironment.getApplication());
        model.setArgs(JSON.parseObject("{\"page\":1,\"status\":\"all\"}"));
        DMContext context = new DMContext(true);
        context.setGlobal(JSON.parseObject("{\"recharge_record_list_page_GMDXPages_AE_Seller_P4P\":"
                + "{\"hasMore\":true,\"filterArgs\":{\"status\":\"paid\"},\"nextPageArgs\":{\"page\":2}}}"));
        model.attachContext(context);

        assertTrue(model.hasMore());
        JSONObject next = model.buildArgsForType(3);
        assertEquals(2, next.getIntValue("page"));
        assertEquals("paid", next.getString("status"));
        JSONObject first = model.buildArgsForType(1);
        assertEquals(1, first.getIntValue("page"));
        assertEquals("all", first.getString("status"));
    }
}
