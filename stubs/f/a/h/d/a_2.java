/*
 * Stand-in for RxAndroid's AndroidSchedulers under the obfuscated name that the app calls: b() is
 * the main thread's scheduler.
 */
package f.a.h.d;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class a_2 {
    public static Scheduler b() {
        return AndroidSchedulers.mainThread();
    }
}
