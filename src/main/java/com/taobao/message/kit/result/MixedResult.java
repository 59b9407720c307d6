/*
 * Holds up to three Result values for one operation: a server one, a local one and a combined one.
 * They are set through chained setters that each return this, so a caller can build the holder in
 * one expression. Any slot may stay null.
 */
package com.taobao.message.kit.result;

import androidx.annotation.Nullable;

/**
 * 包含combineResult，serverResult,localResult
 */
public class MixedResult<T> {

    @Nullable
    private Result<T> serverResult;
    @Nullable
    private Result<T> localResult;
    @Nullable
    private Result<T> combineResult;


    /**
     * 合并后的结果，如果不关注server和local结果，应当只需要关注combineResult
     */
    public MixedResult<T> combineResult(@Nullable Result<T> combineResult) {
        // Overwrites any earlier value. Passing null clears the slot.
        this.combineResult = combineResult;
        return this;
    }

    /**
     * 获取合并后的结果
     */
    @Nullable
    public Result<T> getCombineResult() {
        return this.combineResult;
    }

    @Nullable
    public Result<T> getLocalResult() {
        return localResult;
    }

    @Nullable
    public Result<T> getServerResult() {
        return serverResult;
    }

    /**
     * The setters can run in any order, and a later call replaces the value set by an earlier one.
     */
    public MixedResult<T> localResult(@Nullable Result<T> localResult) {
        this.localResult = localResult;
        return this;
    }

    public MixedResult<T> serverResult(@Nullable Result<T> serverResult) {
        this.serverResult = serverResult;
        return this;
    }

}
