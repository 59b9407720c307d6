package scope;

import java.io.Closeable;

/**
 * Base class for concrete scopes
 */
public class ScopeBase implements Closeable {

    /**
     * Does nothing; subclasses override it when they hold something to release.
     */
    @Override
    public void close() {
    }

}
