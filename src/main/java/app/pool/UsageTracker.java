package app.pool;

import androidx.annotation.NonNull;

/** Holds the flag set via {@link #setInUse(boolean)} and checks it in {@link #throwIfReleased()}. */
public abstract class UsageTracker {

    @NonNull
    public static UsageTracker create() {
        return new Tracker();
    }

    /** Sets the flag; pools pass true on release and false on acquire. */
    public abstract void setInUse(boolean isInUse);

    /**
     * Throws an {@link IllegalStateException} if the last call to {@link #setInUse(boolean)}
     * passed {@code true}.
     */
    public abstract void throwIfReleased();

    public static class Tracker extends UsageTracker {
        /**
         * The flag is volatile, so a value set on one thread is seen by throwIfReleased on
         * another.
         */
        public volatile boolean inUse;

        @Override
        public void setInUse(boolean isInUse) {
            this.inUse = isInUse;
        }

        @Override
        public void throwIfReleased() {
            // Throws only when the last setInUse call passed true, which pools do on release.
            if (inUse) {
                throw new IllegalStateException("Already released");
            }
        }
    }
}
