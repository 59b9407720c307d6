/*
 * Static entry point that forwards to the anet.channel.monitor classes: a one-time initialize,
 * listener registration, and reading a current score as a double.
 */
package app.network.monitor;

import anet.channel.monitor.a_2;
import anet.channel.monitor.b_2;
import anet.channel.monitor.c_2;
import anet.channel.monitor.e_2;

import java.util.concurrent.atomic.AtomicBoolean;

public class MonitorFacade {

  public static AtomicBoolean initialized = new AtomicBoolean(false);

  public static synchronized void initialize() {
    // compareAndSet lets only the first call reach the chained call; later calls do nothing.
    if (initialized.compareAndSet(false, true)) {
      b_2.f().j();
    }
  }

  public static void registerListener(c_2 guard, e_2 lookup) {
    a_2.b().a(guard, lookup);
  }

  public static double getCurrentScore() {
    return b_2.f().g();
  }

}
