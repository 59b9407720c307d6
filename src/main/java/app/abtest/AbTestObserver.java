package app.abtest;

/**
 * Told through AbTestProvider.addDataListener when an experiment's data changes; the network
 * switches register one and re-read their variations on the next refresh.
 */
public interface AbTestObserver {
}
