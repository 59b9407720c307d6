package com.taobao.qianniu.qap.data;

/**
 * Turns a stored row (entity) into the platform's model and back.
 */
public interface EntityMapper<E, M> {
    M fromEntity(E entity);

    E toEntity(M model);
}
