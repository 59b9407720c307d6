/*
 * Builds HomeViewModel over HomeRepository and HomeDataRepositoryImpl and checks the floors it
 * publishes after loadData against the LocalGateway rule. An observeForever observer copies each
 * emitted list, and the test sleeps and idles the main looper until six floors arrive and hasItems
 * says their grids are filled. It then reads the to-do widget and the store widget by their
 * positions in the list.
 */
package com.bralelix.android.seller.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bralelix.android.seller.home.data.bean.floor.DetailItem;
import com.bralelix.android.seller.home.data.repository.HomeRepository;
import com.bralelix.android.seller.home.viewmodel.HomeViewModel;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.floor4.Floor;
import floor.todo.TodoWidget;
import gatewayserver.LocalGateway;
import seller.home.data.HomeDataRepositoryImpl;
import store.widget.StoreWidget;

/** The home tab's view model loads the home page from the replacement gateway, as the tab does. */
@RunWith(RobolectricTestRunner.class)
public class HomePageGatewayTest {
    @Rule
    public final LocalGateway gateway = new LocalGateway();

    @Before
    public void signIn() throws Exception {
        // Runs before each test, so the load below is made as a signed-in seller.
        gateway.signIn();
    }

    @Test
    public void homePageShowsEachWidgetsFloorWithItsChildApisData() throws Exception {
        HomeViewModel viewModel = new HomeViewModel(
                new HomeRepository(new HomeDataRepositoryImpl()), RuntimeEnvironment.getApplication());
        List<Floor> floors = new ArrayList<>();
        // observeForever needs no lifecycle owner, and clearing before addAll keeps only the
        // latest emission.
        viewModel.getLoadedFloors().observeForever(loaded -> {
            floors.clear();
            floors.addAll(loaded);
        });

        viewModel.loadData(false);
        // At most 800 tries of 25 ms, about 20 seconds. The loop ends early once six floors have
        // their grids filled; otherwise the asserts below fail.
        for (int i = 0; i < 800 && !(floors.size() == 6 && hasItems(floors)); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(6, floors.size());
        // The order matters: floor 0 must be the to-do widget and floor 1 the store widget, or
        // these casts throw ClassCastException.
        TodoWidget todo = (TodoWidget) floors.get(0);
        assertEquals("To do", todo.getFloorData().title);
        DetailItem toShip = todo.getFloorData().getGridItems().get(0);
        // Two of the seller's orders wait to be shipped.
        assertEquals("Orders to ship", toShip.subTitle);
        assertEquals("2", toShip.title);
        StoreWidget store = (StoreWidget) floors.get(1);
        assertNotNull(store.getStoreModel().getGridItems());
        assertEquals("Visitors", store.getStoreModel().getGridItems().get(0).subTitle);
    }

    /**
     * Returns false while any to-do or store floor still has null grid items, and floors of other
     * types pass. An empty list returns true, so the loop also checks the size.
     */
    private static boolean hasItems(List<Floor> floors) {
        for (Floor floor : floors) {
            if (floor instanceof TodoWidget && ((TodoWidget) floor).getFloorData().getGridItems() == null) {
                return false;
            }
            if (floor instanceof StoreWidget && ((StoreWidget) floor).getStoreModel().getGridItems() == null) {
                return false;
            }
        }
        return true;
    }
}
