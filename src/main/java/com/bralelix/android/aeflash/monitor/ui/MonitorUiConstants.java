/*
 * Declares an empty final class with no constants or members.
 */
package com.bralelix.android.aeflash.monitor.ui;

public final class MonitorUiConstants {
}
