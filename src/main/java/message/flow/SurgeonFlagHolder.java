/*
 * Holds only a private static ISurgeon field and no methods.
 */
package message.flow;

import com.alibaba.surgeon.bridge.ISurgeon;

public class SurgeonFlagHolder {
    private transient static ISurgeon $surgeonFlag;
}
