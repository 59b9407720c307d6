package com.bralelix.android.aeflash.monitor.ui

interface Analyzable {
    /**
     * exposed 表示是否发现渲染异常
     * exposeCount(有效渲染节点数) 辅助统计是否是黑白屏
     * errors 用于存储错误类型
     * label 表示具体的渲染异常情况描述
     */
    fun analyze(): UIAnalyzerStateBase
}
