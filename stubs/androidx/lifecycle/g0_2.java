// Stand-in for AndroidX lifecycle's MutableLiveData under the obfuscated name that the callers use
// (androidx.lifecycle.g0_2): f() reads the value, q(T) sets it (on the main thread, as the callers'
// request callbacks run there).
package androidx.lifecycle;

public class g0_2<T> extends MutableLiveData<T> {

    public g0_2() {
        super();
    }

    public g0_2(T value) {
        super(value);
    }

    public T f() {
        return getValue();
    }

    public void q(T value) {
        setValue(value);
    }
}
