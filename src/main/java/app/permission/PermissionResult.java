package app.permission;

/** The permissions of one request with their grant results, index for index. */
public class PermissionResult {
    public final String[] permissions;
    public final int[] grantResults;

    public PermissionResult(String[] permissions, int[] grantResults) {
        this.permissions = permissions;
        this.grantResults = grantResults;
    }
}
