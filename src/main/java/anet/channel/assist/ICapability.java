/*
 * A capability reports whether it is supported; Definition tags int capability type codes.
 */
package anet.channel.assist;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface ICapability {
    @Retention(RetentionPolicy.CLASS)
    @interface Definition {

    }
    boolean isSupported();
}
