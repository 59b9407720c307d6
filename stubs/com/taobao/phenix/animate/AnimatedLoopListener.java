/*
 * Stand-in for the image library Phenix's animated picture listener (the maker's SDK, not served):
 * told when a loop of the animation ends.
 */
package com.taobao.phenix.animate;

public interface AnimatedLoopListener {
    boolean onLoopCompleted(int currentLoopIndex, int loopCount);
}
