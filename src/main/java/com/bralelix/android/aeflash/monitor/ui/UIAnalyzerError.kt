/*
 * Analyzer error categories, each carrying a Chinese description in errorMsg.
 */
package com.bralelix.android.aeflash.monitor.ui

enum class UIAnalyzerError(val errorMsg: String) {
    WHITE_SCREEN_NOTHING("无任何渲染内容"),
    NO_IMAGE_NO_TEXT("无图无文字"),
    JUST_30_PER_RENDER("只渲染了 30% 的内容"),
    DEFAULT_ERROR_PAGE("兜底错误页"),
    OTHER("未知分类");
}
