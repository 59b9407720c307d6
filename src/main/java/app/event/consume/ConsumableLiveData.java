/*
 * Delivers each Consumable value at most once across all observers. Every observer is wrapped in a
 * ConsumableObserver before LiveData sees it, and observerMap maps the original observer to its
 * wrapper. This lets a repeated registration be ignored and lets removal find the wrapper. The
 * first wrapper to receive an unconsumed value passes it on and marks that value object consumed,
 * so the other wrappers skip it. consumeValue marks the current value the same way without
 * delivering it. Because of this, LiveData re-sending its latest value when an owner becomes
 * active again is also dropped.
 */
package app.event.consume;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import androidx.arch.core.internal.SafeIterableMap;

/**
 * a popu LiveData Component,
 * <br/>
 * the data of event can be push to consume once
 * <br/>
 * it is like hot observable data
 */
@SuppressLint("RestrictedApi")
public class ConsumableLiveData<T extends Consumable> extends MutableLiveData<T> {
    /**
     * Instrumentation hook: when InstrumentAPI.support accepts a method's key, that method passes
     * its receiver and arguments to surgeon$dispatch and returns without running its own body.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * a map for observer-wrapper
     */
    public final SafeIterableMap<Observer<? super T>, ConsumableObserver<T>> observerMap = new SafeIterableMap<>();

    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1232927947")) {
            surgeon.surgeon$dispatch("1232927947", new Object[]{this, owner, observer});
            return;
        }
        ConsumableObserver<T> consumableObserver = new ConsumableObserver<>(observer);
        // putIfAbsent returns the existing wrapper when this observer is already registered. A
        // second observe call, even with another owner, then keeps the first registration, so
        // there is only one wrapper per observer.
        ConsumableObserver<T> old = observerMap.putIfAbsent(observer, consumableObserver);
        if (old != null) {
            /*because observer will register in super.observe, so if it is exists, return.*/
            return;
        }
        // LiveData holds only the wrapper. The caller's observer is reached solely through
        // ConsumableObserver.onChanged.
        super.observe(owner, consumableObserver);
    }

    @Override
    public void observeForever(@NonNull Observer<? super T> observer) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "831785333")) {
            surgeon.surgeon$dispatch("831785333", new Object[]{this, observer});
            return;
        }
        ConsumableObserver<T> consumableObserver = new ConsumableObserver<>(observer);
        ConsumableObserver<T> old = observerMap.putIfAbsent(observer, consumableObserver);
        if (old != null) {
            /*because observer will register in super.observe, so if it is exists, return.*/
            return;
        }
        // A forever registration stays until removeObserver is called with either the original
        // observer or its wrapper.
        super.observeForever(consumableObserver);
    }

    @Override
    public void removeObserver(final @NonNull Observer<? super T> observer) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1146468420")) {
            surgeon.surgeon$dispatch("1146468420", new Object[]{this, observer});
            return;
        }
        ConsumableObserver consumableObserver;
        // A wrapper arrives here when LiveData removes the observer it was given, such as when the
        // owner is destroyed. The map entry is keyed by the wrapped observer, so that is used to
        // drop it.
        if (observer instanceof ConsumableObserver) {
            consumableObserver = (ConsumableObserver) observer;
            ConsumableObserver saved = observerMap.remove(consumableObserver.observer);
            if (consumableObserver != saved) {
                //unexpected pairing: only the message is built, nothing else is done
                new StringBuilder().append("the observer is not equals. removed[").append(consumableObserver)
                        .append("], saved[").append(saved).append("]");
            }
        } else {
            // For an original observer, removing its map entry yields the wrapper that LiveData
            // actually holds. An observer that was never registered yields null, and the method
            // returns at the next line.
            consumableObserver = observerMap.remove(observer);
        }
        if (consumableObserver == null) return;
        super.removeObserver(consumableObserver);
    }

    public void consumeValue() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1500536790")) {
            surgeon.surgeon$dispatch("-1500536790", new Object[]{this});
            return;
        }
        T value = getValue();
        if (value == null)
            return;
        // The flag lives on the value object itself, so every wrapper that later receives this
        // same instance treats it as already consumed.
        value.setConsumed();
    }


    public static class ConsumableObserver<T extends Consumable> implements Observer<T> {
        /**
         * Same instrumentation hook as the outer class, applied to onChanged.
         */
        private static transient ISurgeon $surgeonFlag;
        public final Observer<? super T> observer;

        public ConsumableObserver(Observer<? super T> observer) {
            this.observer = observer;
        }

        @Override
        public void onChanged(T t) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "-567423954")) {
                surgeon.surgeon$dispatch("-567423954", new Object[]{this, t});
                return;
            }
            if (t == null)
                return;
            // Example with observers A and B and a fresh value v: A's wrapper delivers v and marks
            // it, then B's wrapper sees isConsumed true and returns here.
            if (t.isConsumed())
                return;

            this.observer.onChanged(t);
            // Marked only after delivery. If the wrapped observer throws, the value stays
            // unconsumed and can still reach another observer.
            t.setConsumed();
        }
    }

}
