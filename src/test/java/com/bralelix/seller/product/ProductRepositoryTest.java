/*
 * Signs in through the gateway rule before each test, then runs ProductRepository.searchProducts
 * with the title "mug" and checks the single product returned. The await helper subscribes a
 * TestObserver. It alternates short sleeps with draining the main looper until a value or an error
 * arrives.
 */
package com.bralelix.seller.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bralelix.seller.product.data.model.req.ProductReq;
import com.bralelix.seller.product.data.model.resp.ProductResp;
import com.bralelix.seller.product.data.repository.ProductRepository;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import gatewayserver.LocalGateway;
import io.reactivex.Single;
import io.reactivex.observers.TestObserver;

/** The product list's search reads the seller's products from the server, filtered by title. */
@RunWith(RobolectricTestRunner.class)
public class ProductRepositoryTest {
    @Rule
    public final LocalGateway gateway = new LocalGateway();

    @Before
    public void signIn() throws Exception {
        gateway.signIn();
    }

    @Test
    public void searchReadsTheMatchingProductsOfTheServer() throws Exception {
        ProductReq request = new ProductReq(1, 10);
        request.title = "mug";

        // searchProducts returns a Single, which does nothing until subscribed; await subscribes
        // it and waits.
        TestObserver<ProductResp.Model> observer = await(new ProductRepository().searchProducts(request));

        observer.assertNoErrors();
        ProductResp.Model model = observer.values().get(0);
        assertEquals(1, model.total);
        // The one match is product 1005001, and its title contains the search text.
        assertEquals(1005001L, model.productInfo.get(0).productId);
        assertTrue(model.productInfo.get(0).title.contains("mug"));
    }

    private static <T> TestObserver<T> await(Single<T> single) throws InterruptedException {
        TestObserver<T> observer = single.test();
        // At most 800 rounds of 25 ms, about 20 seconds; the loop ends early on the first value or
        // error. If neither comes, the observer is returned empty and the get(0) in the test
        // fails.
        for (int i = 0; i < 800 && observer.valueCount() + observer.errorCount() == 0; i++) {
            Thread.sleep(25);
            // Work posted to Robolectric's main looper runs only when the looper is idled, so each
            // round drains it.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return observer;
    }
}
