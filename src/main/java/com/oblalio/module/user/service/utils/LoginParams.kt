/*
 * Single shared LoginParams, reached only through instance; the private constructor blocks any
 * other construction.
 */
package com.oblalio.module.user.service.utils

import java.io.Serializable

class LoginParams private constructor() : Serializable {
    /**
     * The holder object is initialized on first access, so the instance is created lazily then.
     */
    private object InstanceHolder {
        val instance = LoginParams()
    }

    companion object {
        val instance: LoginParams
            get() = InstanceHolder.instance
    }
}
