/*
 * Unchecked exception that carries no message or cause, only its type.
 */
package com.bralelix.android.aeflash.safemode.exception

class QuitSafeModeException : RuntimeException()
