package app.permission;

/** Carries a result that a filter put in place of the system's. */
public class PermissionResultHolder<T> {
    private final T value;

    public PermissionResultHolder(T value) {
        this.value = value;
    }

    public T get() {
        return value;
    }
}
