package transform;

/**
 * What a {@link BitmapTransformation} runs in: the engine's transformation that hands it the
 * bitmap to change.
 */
public interface BitmapPool {
}
