/*
 * Every call to of returns the same EMPTY instance whatever its arguments, and the constructor
 * stores nothing, so instances differ only by identity.
 */
package scope;

import androidx.annotation.Nullable;

import java.io.Closeable;

/**
 * Shared scope whose close does nothing
 */
public final class EmptyScope implements Closeable {

    public static final EmptyScope EMPTY = new EmptyScope(false, null);
    public EmptyScope(boolean transactOnClose, @Nullable ConcreteScope parent) {
    }
    public static EmptyScope of(boolean transactOnClose, @Nullable ConcreteScope parent) {
        return EMPTY;
    }
    @Override
    public final void close() {
    }
}
