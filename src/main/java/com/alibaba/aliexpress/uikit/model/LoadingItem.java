/*
 * Marker interface extending TypeData with no members of its own.
 */
package com.alibaba.aliexpress.uikit.model;

public interface LoadingItem extends TypeData {
}
