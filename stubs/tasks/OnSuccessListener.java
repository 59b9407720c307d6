// Stand-in for the app store's task library (the split-install library's tasks, which no registry
// serves): told a task's result when it succeeds.
package tasks;

public interface OnSuccessListener<ResultT> {
    void onSuccess(ResultT result);
}
