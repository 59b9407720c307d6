/*
 * Mutable per-key tally holding two independent counters: count starts at the constructor value,
 * hits starts at zero.
 */
package app.log2;

public class CounterEntry {

    public volatile int hits;

    public String key;

    public volatile int count;

    public CounterEntry(String key, int counter) {
        this.key = key;
        this.count = counter;
    }

    public void increment() {
        ++this.count;
    }

    public void incrementHits() {
        ++this.hits;
    }

}
