/*
 * A set of optional hooks, one per launch stage, each adding task ids to the chain of a stage just
 * created. Every hook defaults to doing nothing, so an implementation overrides only the stages it
 * fills. MainScheduler calls a hook and then runs that stage at once.
 */
package com.taobao.android.launcher.config;

import com.taobao.android.job.core.DAGTaskChain;

/**
 * Fills each launch stage with the ids of its tasks. A stage that a generator leaves alone stays
 * empty.
 */
public interface Generator<T> extends RegionCountryGenerator<T> {
    default void genChannelAttach(DAGTaskChain<T> chain) {
    }

    default void genMainAttach(DAGTaskChain<T> chain) {
    }

    default void genMainAttachDebug(DAGTaskChain<T> chain) {
    }

    default void genMainAttachHead(DAGTaskChain<T> chain) {
    }

    default void genMainAttachTail(DAGTaskChain<T> chain) {
    }

    default void genMainBackground(DAGTaskChain<T> chain) {
    }

    default void genMainBootFinished(DAGTaskChain<T> chain) {
    }

    default void genMainColdLogin(DAGTaskChain<T> chain) {
    }

    default void genMainCreate(DAGTaskChain<T> chain) {
    }

    default void genMainFirstActivity(DAGTaskChain<T> chain) {
    }

    default void genMainForeground(DAGTaskChain<T> chain) {
    }

    /**
     * In MainScheduler this runs once per scheduler, after boot finished plus the switch's idle
     * delay; the 5s to 30s hooks follow at those offsets from it.
     */
    default void genMainIdle(DAGTaskChain<T> chain) {
    }

    default void genMainIdle10s(DAGTaskChain<T> chain) {
    }

    default void genMainIdle15s(DAGTaskChain<T> chain) {
    }

    default void genMainIdle30s(DAGTaskChain<T> chain) {
    }

    default void genMainIdle5s(DAGTaskChain<T> chain) {
    }

    default void genMainLogin(DAGTaskChain<T> chain) {
    }

    default void genMainLogout(DAGTaskChain<T> chain) {
    }

    default void genMainSchemaWaked(DAGTaskChain<T> chain) {
    }

    /**
     * MainScheduler calls none of the safe-mode, UC or windmill hooks.
     */
    default void genSafeModeAttach(DAGTaskChain<T> chain) {
    }

    default void genUCAttach(DAGTaskChain<T> chain) {
    }

    default void genWindmillAttach(DAGTaskChain<T> chain) {
    }

    default void genWindmillCreate(DAGTaskChain<T> chain) {
    }

    default void genWindmillFirstActivity(DAGTaskChain<T> chain) {
    }

    /**
     * regionCountryCode is passed through unchanged from the receiver's region-country event.
     */
    @Override
    default void genMainCreateForRegionCountry(DAGTaskChain<T> chain, String regionCountryCode) {
    }

    @Override
    default void genMainBootFinishedForRegionCountry(DAGTaskChain<T> chain, String regionCountryCode) {
    }
}
