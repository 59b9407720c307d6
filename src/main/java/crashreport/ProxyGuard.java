package crashreport;

/**
 * The crash reporter's adapter handler that the launcher's statistics hold
 * (LazyExecutor.Motu.ADAPTER_HANDLER), created when first used.
 */
public class ProxyGuard {
}
