package app.event.consume;

/**
 * Consumable of Single-Event concept
 * <p>
 * When the result of subclass implementation of consumed is true, the data cannot be emitted
 * <p>
 * {@link ConsumableLiveData} will emit the data of consumed once, the consumeValue method will set
 * the current value to consumed
 */
public interface Consumable {

    /**
     * whether consumed
     * <br/>
     * if consumed is true, this event will be discard
     *
     * @return subscriber status -&gt; if consumed, will not receive data
     *
     * @see ConsumableLiveData#consumeValue()
     */
    boolean isConsumed();


    /**
     * consumed a event thing, update data
     *
     * @see ConsumableLiveData#consumeValue()
     */
    void setConsumed();
}
