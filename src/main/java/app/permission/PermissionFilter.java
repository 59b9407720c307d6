package app.permission;

/** Rewrites the system's answer to a request; null keeps it as it is. */
public interface PermissionFilter {
    PermissionResultHolder<PermissionResult> filter(String[] permissions, int[] grantResults);
}
