package com.alibaba.surgeon.bridge;

/**
 * A patch installed into a class's $surgeonFlag field (see Protocol.A_FLAG_FIELD_NAME): each
 * instrumented method hands it its id and arguments and returns what it returns.
 */
public interface ISurgeon {
    Object surgeon$dispatch(String methodId, Object[] args);
}
