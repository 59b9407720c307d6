/*
 * A cancellable call that also receives a ProxyGuard through handle.
 */
package task.queue;

public interface ResultHandler extends CancellableCall
{
    void handle(ProxyGuard proxyGuard);
}
