package app.message2;

/**
 * 是一个 receiver ,但是不是一个 handler
 */
public interface MessageReceiver {
    /**
     * receiver 内部隐含了一个 dispath 的动作
     * @param message
     */
    void dispatch(MessageObject message);

    /**
     * Does the actual work. dispatch decides on which thread this runs.
     */
    void process(MessageObject message);
}
