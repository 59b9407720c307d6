/*
 * Callback that the load-more adapters invoke when the loading footer is shown at the end of the
 * list.
 */
package app.listadapter;

public interface LoadMoreListener {
    void onLoadMore();
}
