package app.tasks;

/**
 * The result of work that may not have finished yet: it ends with a result or an exception, and
 * tells its listeners which.
 */
public abstract class Task2<TResult> {

    public abstract boolean isComplete();

    public abstract boolean isSuccessful();

    /** The result of a successful task. */
    public abstract TResult getResult();

    /** The exception that the task failed with, or null. */
    public abstract Exception getException();

    public abstract Task2<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener);

    public abstract Task2<TResult> addOnFailureListener(OnFailureListener listener);
}
