/* Stand-in for the other app version's presenter base (its framework, which no file holds): a presenter of one kind of view. */
package shared.lib.app.core.support.mvp.presenter;

public class BasePresenter<V> {
}
