package com.alibaba.surgeon.bridge;

/**
 * A patch installed into a class's $surgeonFlag field (see Protocol.A_FLAG_FIELD_NAME): each
 * instrumented method hands it its id and arguments and returns what it returns.
 */
public interface ISurgeon {
    Object surgeon$dispatch(String methodId, Object[] args);

    /** The same, with the arguments listed one by one. */
    default Object surgeon$dispatch(String methodId, Object first, Object... rest) {
        Object[] args = new Object[rest.length + 1];
        args[0] = first;
        System.arraycopy(rest, 0, args, 1, rest.length);
        return surgeon$dispatch(methodId, args);
    }
}
