package user;

/**
 * The identity of a media controller's user (package, pid, uid) that {@link UserIdentity} gives.
 */
public interface ProxyGuard {
}
