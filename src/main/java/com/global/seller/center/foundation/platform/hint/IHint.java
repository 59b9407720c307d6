/*
 * Contract for a hint that reports its type and carries out a hint from the given update flags.
 */
package com.global.seller.center.foundation.platform.hint;

public interface IHint {

    public int getHintType();

    void doHint(boolean needUpdate, int updateType);

}
