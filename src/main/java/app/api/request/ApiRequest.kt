/*
 * Serves as the base for API requests on BaseBelveRel. The constructor passes the api name as both
 * of the first two arguments, followed by the version and HTTP method. initParams adds a _bizLang
 * parameter taken from the app language. execute sends the request through an OceanTask when the
 * callback is a BusinessResultSingle.ResultObserver, and through the parent otherwise.
 */
package app.api.request

import app.error.BusinessResultSingle
import app.language.SellerLanguageManager
import app.belverel.BaseBelveRel
import app.task2.ResultCallback
import ocean.OceanTaskFactory

/**
 * Api请求基类
 */
public open class ApiRequest<T> @JvmOverloads constructor(
    api: String,
    private val mNeedToken: Boolean = false,
    apiMethod: String = "POST",
    version: String = "1.0"
) : BaseBelveRel<T>(api, api, version, apiMethod) {

    /**
     * 是否需要Token
     */
    override fun isNeedToken(): Boolean {
        return mNeedToken
    }

    /**
     * 初始化请求参数，各子类按需重写
     */
    override fun initParams() {
        // The parent runs first, so _bizLang is added after its parameters.
        super.initParams()
        //添加业务国际化语言
        addParam("_bizLang", SellerLanguageManager.getInstance().getAppLanguage())
    }

    override fun execute(businessCallback: ResultCallback?) {
        if (businessCallback is BusinessResultSingle.ResultObserver<*>) {
            //ResultObserver 通过 OceanTask 执行请求
            val task = OceanTaskFactory.createDefault()
                .setBelveRel(this)
                .addCallbackWith(businessCallback, true)
                .build()
            // The task is attached to the observer before execution starts.
            businessCallback.call = task
            task.executeWithDefaultCallback()
        } else {
            super.execute(businessCallback)
        }
    }

    fun addParams(params: Map<String, Any?>): ApiRequest<T> {
        for ((key, value) in params) {
            // A null value passes null, and any other value is passed as its toString, so 3
            // becomes "3".
            addParam(key, value?.toString())
        }
        return this
    }

    fun addStringParams(params: Map<String, String>):ApiRequest<T> {
        for ((key, value) in params) {
            addParam(key, value)
        }
        return this
    }
}
