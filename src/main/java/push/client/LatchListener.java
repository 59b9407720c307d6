/*
 * Holds a latch with a count of one, so a single countDown releases every waiter.
 */
package push.client;

import java.util.concurrent.CountDownLatch;

public class LatchListener implements FailureListener, CompleteListener
{

    public final CountDownLatch latch = new CountDownLatch(1);

}
