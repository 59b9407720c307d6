package amdc;

/**
 * The callback that the AMDC runtime info keeps ({@link AmdcRuntimeInfo#setCallback}); its
 * holders only store and hand it back.
 */
public interface FloorAdapter {
}
