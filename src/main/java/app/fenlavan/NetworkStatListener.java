/*
 * Callback for a request's outcome, carrying its statistics and caller context.
 */
package app.fenlavan;

public interface NetworkStatListener {
    void onFinish(NetworkStatistics statistic,Object requestContext);
    void onError(NetworkStatistics statistic,Throwable throwable,Object requestContext);

}
