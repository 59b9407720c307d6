/*
 * Empty marker type whose instance selects one TextDrawable constructor overload.
 */
package com.bralelix.app;

public final class ConstructorMarker {}
