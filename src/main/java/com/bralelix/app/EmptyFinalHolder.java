/*
 * Empty final class with no members; it cannot be subclassed.
 */
package com.bralelix.app;

public final class EmptyFinalHolder {

}
