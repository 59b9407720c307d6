package launch;

/**
 * A module that the manifest names under a "$modulePath:" key; ModuleConfig makes one of each and
 * ModuleRegistry keeps them.
 */
public interface ModuleHandler {
}
