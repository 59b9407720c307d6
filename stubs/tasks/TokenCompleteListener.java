// Stand-in for the messaging library's task listener: told when a GlobalContext task ends.
package tasks;

public interface TokenCompleteListener<TResult> {
    void onComplete(GlobalContext<TResult> task);
}
