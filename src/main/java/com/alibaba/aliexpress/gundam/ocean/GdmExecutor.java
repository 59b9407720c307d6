package com.alibaba.aliexpress.gundam.ocean;

/**
 * The network engine's background thread under the name that the request executor calls it by:
 * {@code GdmExecutor.getInstance()} is {@link OceanExecutor}'s one thread.
 */
public class GdmExecutor extends OceanExecutor {
}
