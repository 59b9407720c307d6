/*
 * Wraps a non-null value as a Glide Resource that needs no cleanup, with the constructor rejecting
 * null through Preconditions.
 */
package app.resource3;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.util.Preconditions;

public class ValueResource<T> implements Resource<T> {
    public final T value;

    public ValueResource(@NonNull T t) {
        this.value = Preconditions.checkNotNull(t);
    }

    @Override // com.bumptech.glide.load.engine.Resource
    public void recycle() {
    }

    @Override // com.bumptech.glide.load.engine.Resource
    public final int getSize() {
        // Reports a fixed size of 1 whatever the value holds.
        return 1;
    }

    @Override // com.bumptech.glide.load.engine.Resource
    @NonNull
    public Class<T> getResourceClass() {
        // Uses the value's runtime class, which may be a subclass of T.
        return (Class<T>) this.value.getClass();
    }

    @Override // com.bumptech.glide.load.engine.Resource
    @NonNull
    public final T get() {
        return this.value;
    }
}
