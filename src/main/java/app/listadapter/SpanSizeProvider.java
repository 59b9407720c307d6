package app.listadapter;

/**
 * Span Size Provider for adapter
 */
public interface SpanSizeProvider {
    /**
     * Returns how many of spanCount columns the row at position takes, from 1 up to spanCount.
     */
    int spanSize(int position, int spanCount);
}
