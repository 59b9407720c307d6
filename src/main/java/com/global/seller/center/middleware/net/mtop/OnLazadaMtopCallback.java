/*
 * Adds no members to the callback interface it extends.
 */
package com.global.seller.center.middleware.net.mtop;

public interface OnLazadaMtopCallback extends LazadaCallback {
}
