/*
 * Exception for a failed token refresh. It carries a Type that classifies the cause, alongside the
 * message and cause handed to Exception. getType first asks InstrumentAPI.support whether the
 * companion's surgeon handles its key. If it does, the call is forwarded to surgeon$dispatch;
 * otherwise the type stored once by init is returned.
 */
package com.bralelix.seller.user.service.exceptions

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI

/**
 * 刷新token出错时抛出的异常
 */
class RefreshTokenException
/**
 * 构造函数
 *
 * @param type    错误类型
 * @param errMsg  错误信息
 * @param throwable 异常
 */
    (
    type: Type, errMsg: String?,
    throwable: Throwable?
) : Exception(errMsg, throwable) {
    private val type: Type

    /**
     * refresh token异常类型
     */
    enum class Type(val tip: String) {
        NO_NETWORK("no_network"),  //无网路
        USER_NOT_LOGIN("user_not_login"),
        TOKEN_INVALID("token_invalid"),
        OTHER_REASON("other") //其他原因
    }

    fun getType(): Type {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "1709469713")) {
            return surgeon!!.`surgeon$dispatch`("1709469713", arrayOf<Any?>(this)) as Type
        }
        return type
    }

    companion object {
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }

    init {
        this.type = type
    }
}
