package app.params

/**
 * 额外参数提供者
 */
interface ExtraParamsProvider {

    /**
     * 获取额外参数
     */
    fun getExtraParams(): Map<String, String>

}
