/*
 * Stand-in for RxJava 2's Schedulers under the obfuscated name that the app calls: c() is the I/O
 * scheduler.
 */
package f.a.r;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

public class a_2 {
    public static Scheduler c() {
        return Schedulers.io();
    }
}
