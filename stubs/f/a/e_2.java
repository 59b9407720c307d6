/*
 * Stand-in for RxJava 2's Observable under the obfuscated names that the app calls (the library
 * itself is served): each call hands on to io.reactivex.Observable (l1 creates, C5 subscribes on,
 * U3 observes on, y5 subscribes with its two consumers, z5 also with a completion action).
 */
package f.a;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

public class e_2<T> {
    private final Observable<T> observable;

    private e_2(Observable<T> observable) {
        this.observable = observable;
    }

    public static <T> e_2<T> l1(ObservableOnSubscribe<T> source) {
        return new e_2<>(Observable.create(source));
    }

    public e_2<T> C5(Scheduler scheduler) {
        return new e_2<>(observable.subscribeOn(scheduler));
    }

    public e_2<T> U3(Scheduler scheduler) {
        return new e_2<>(observable.observeOn(scheduler));
    }

    public Disposable y5(Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
        return observable.subscribe(onNext, onError);
    }

    public Disposable z5(Consumer<? super T> onNext, Consumer<? super Throwable> onError, Action onComplete) {
        return observable.subscribe(onNext, onError, onComplete);
    }
}
