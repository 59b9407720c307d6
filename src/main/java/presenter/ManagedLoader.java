package presenter;

/**
 * The presenter of an MVP page: the page attaches itself when it is created and detaches when it
 * is destroyed, so the presenter holds no view after that.
 */
public class ManagedLoader<V> {

    public V view;

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
    }
}
