package com.taobao.message.msgboxtree.engine;

/**
 * Marks a handler that may be called back more than once in one run (a loop in its chain).
 */
public interface LoopExecute {
}
