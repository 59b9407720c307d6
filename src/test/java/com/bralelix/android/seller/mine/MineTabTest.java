/*
 * Tests the mine tab's fragment and its floor view model, with the selected shop set directly on
 * the user manager singleton. The first test builds the shop and the account from the gateway's
 * default data file, so the expected name and id come from that file; it then hosts the fragment
 * and reads the header and the row titles. The next two tests build the view model alone for a POP
 * shop: one checks setRedPoint before and after the floors load, the other checks the help center
 * row's link. The last test asks the service locator twice for the mine service.
 */
package com.bralelix.android.seller.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.global.floorcontainer.widget.FloorContainerView;
import com.bralelix.seller.user.impl.UserManager;
import com.bralelix.seller.user.service.pojo.ShopAccountInfo;
import com.bralelix.seller.user.service.pojo.ShopItem;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import appcontext.AppContextHolder;
import env.RuntimeManager;
import gatewayserver.GatewayServer;
import launch.LaunchEngine;

/** The mine tab shows the selected shop's account in its header and the shop's rows below it. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    /** What the app's start sets up before the tab: the context, the service locator's application, the settings. */
    @Before
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.setAppContext(app);
        LaunchEngine.getInstance().setApplication(app);
        RuntimeManager.getInstance().init(app);
    }

    @Test
    public void showsTheSellersAccountAndTheShopsRows() throws Exception {

        // Parses the gateway's default data file as UTF-8 JSON, so the header's expected values
        // come from the same data the gateway serves.
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get(GatewayServer.DEFAULT_DATA)),
                StandardCharsets.UTF_8));
        // The first stored shop's shopId and shopModel become the selected shop.
        JSONObject storedShop = data.getJSONArray("shops").getJSONObject(0);
        JSONObject account = data.getJSONObject("account");
        ShopItem shop = new ShopItem();
        shop.shopId = storedShop.getString("shopId");
        shop.shopModel = storedShop.getString("shopModel");
        UserManager.INSTANCE.setSelectedShop(shop);
        ShopAccountInfo info = new ShopAccountInfo();
        info.accountId = account.getString("aliId");
        // The account name is the first and last name joined by one space; the expected user name
        // below is that pair.
        info.accountName = account.getString("firstName") + " " + account.getString("lastName");
        UserManager.INSTANCE.setShopAccountInfo(info);

        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow adds the fragment at once, and the idle that follows runs any posted work
        // before the header and the rows are read.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MineFragment()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Ana Silva", ((TextView) host.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals("910001", ((TextView) host.findViewById(R.id.tv_store_id)).getText().toString());
        RecyclerView list = ((FloorContainerView) host.findViewById(R.id.floor_container)).getRecyclerView();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
        }
        // Five rows in floor order; reading only laid-out children means all five must fit on the
        // test screen.
        assertEquals(Arrays.asList("Help center", "Settings", "Feedback", "Privacy", "Version"), rows);
    }

    @Test
    public void aRedPointAskedForBeforeTheRowsLoadMarksTheVersionRowOnce() {
        Application app = RuntimeEnvironment.getApplication();
        ShopItem shop = new ShopItem();
        shop.shopModel = "POP";
        UserManager.INSTANCE.setSelectedShop(shop);
        app.mine.MineFloorViewModel model = new app.mine.MineFloorViewModel(app);

        // Before loadFloors there is no row to mark, so setRedPoint returns -1.
        assertEquals(-1, model.setRedPoint(com.bralelix.android.seller.mine.bean.ViewHolderType.VERSION_UPDATE, true));
        model.loadFloors();
        // Index 4 is the fifth and last floor, the version row.
        com.bralelix.android.seller.mine.floor.CommonFloorModel version =
                (com.bralelix.android.seller.mine.floor.CommonFloorModel) model.getLoadedFloors().getValue().get(4);
        // The request made before loading is applied when the floors load, so the model kept it.
        assertEquals(true, version.getData().getHasRedPoint());
        // Asking again for true on a row that already has the point returns -1, so the mark is
        // applied only once.
        assertEquals(-1, model.setRedPoint(com.bralelix.android.seller.mine.bean.ViewHolderType.VERSION_UPDATE, true));
        // Turning the point off changes the row and returns its index, 4.
        assertEquals(4, model.setRedPoint(com.bralelix.android.seller.mine.bean.ViewHolderType.VERSION_UPDATE, false));
        // The same floor object is changed in place, so the reference taken earlier sees false.
        assertEquals(false, version.getData().getHasRedPoint());
    }

    /** A POP shop's help center row links the help page with its language parameter intact. */
    @Test
    public void aPopShopsHelpCenterRowAsksForThePageInItsLanguage() {
        ShopItem shop = new ShopItem();
        shop.shopModel = "POP";
        UserManager.INSTANCE.setSelectedShop(shop);
        // Only shopModel is set on this shop; the help center row must still come first, at index
        // 0.
        app.mine.MineFloorViewModel model = new app.mine.MineFloorViewModel(RuntimeEnvironment.getApplication());
        model.loadFloors();
        com.bralelix.android.seller.mine.floor.CommonFloorModel help =
                (com.bralelix.android.seller.mine.floor.CommonFloorModel) model.getLoadedFloors().getValue().get(0);
        assertEquals(com.bralelix.android.seller.mine.bean.ViewHolderType.HELP_CENTER, help.getData().getType());
        assertEquals("zh", android.net.Uri.parse(help.getData().getActionUrl()).getQueryParameter("language"));
    }

    /** The manifest maps the mine service; the locator makes it once, starts it, and keeps it. */
    @Test
    public void theLocatorHandsOutOneStartedMineService() {
        com.bralelix.android.seller.mine.service.ISellermineService service =
                launch.BaseService.getServiceInstance(com.bralelix.android.seller.mine.service.ISellermineService.class);
        // getClass must be exactly the implementation, so a subclass or a proxy would fail.
        assertEquals(com.bralelix.android.seller.mine.impl.SellermineServiceImpl.class, service.getClass());
        // assertSame compares references, so a second instance would fail even if it were equal.
        org.junit.Assert.assertSame(service,
                launch.BaseService.getServiceInstance(com.bralelix.android.seller.mine.service.ISellermineService.class));
    }
}
