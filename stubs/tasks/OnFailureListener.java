// Stand-in for the app store's task library: told why a task failed.
package tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
