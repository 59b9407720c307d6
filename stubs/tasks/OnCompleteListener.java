// Stand-in for the app store's task library: told when a task ends, either way.
package tasks;

public interface OnCompleteListener<ResultT> {
    void onComplete(Task<ResultT> task);
}
