// Stand-in for the image library's argument checks under the name that its copied resources call
// (io.ObjectsUtil): handed on to Glide's own Preconditions.
package io;

import androidx.annotation.NonNull;

import com.bumptech.glide.util.Preconditions;

public final class ObjectsUtil {
    private ObjectsUtil() {
    }

    /** The value itself; a null one throws NullPointerException. */
    @NonNull
    public static <T> T checkNotNull(T value) {
        return Preconditions.checkNotNull(value);
    }
}
