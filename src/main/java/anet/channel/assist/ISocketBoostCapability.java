package anet.channel.assist;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The socket boost capability's value sets: the protocol of a boosted connection and its priority.
 */
public interface ISocketBoostCapability {
    interface Protocol {
        @Retention(RetentionPolicy.CLASS)
        @interface Definition {
        }
    }

    interface Priority {
        @Retention(RetentionPolicy.CLASS)
        @interface Definition {
        }
    }
}
