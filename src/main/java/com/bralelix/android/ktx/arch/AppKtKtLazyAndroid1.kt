/*
 * Wraps an initializer as a no-argument function, and each invoke reruns it.
 */
package com.bralelix.android.ktx.arch

import kotlin.jvm.internal.Lambda

internal class AppKtKtLazyAndroid1<out T>(private val initializer: () -> T) : Lambda<T>(0), Function0<T> {
    override fun invoke(): T = initializer()
}
