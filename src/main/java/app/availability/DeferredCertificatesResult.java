package app.availability;

import java.util.concurrent.Callable;

/**
 * Subclass of {@link CertificatesResult} that takes its message from a callable
 * that is called when {@link #getMessage()} is invoked.
 */
public final class DeferredCertificatesResult extends CertificatesResult {
    /**
     * Called on every getMessage, so the message may differ between calls.
     */
    public final Callable supplier;

    public DeferredCertificatesResult(Callable supplier, CertificatesResultBuilder builder) {
        // Always unsuccessful with errorCode 1 and no stored message or cause.
        super(false, 1, 5, null, null);
        this.supplier = supplier;
    }

    @Override
    public final String getMessage() {
        try {
            return (String) supplier.call();
        } catch (Exception e) {
            // Checked exceptions from the supplier surface unchecked; a non-String result throws
            // ClassCastException.
            throw new RuntimeException(e);
        }
    }
}
