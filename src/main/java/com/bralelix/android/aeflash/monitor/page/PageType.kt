package com.bralelix.android.aeflash.monitor.page

enum class PageType {
    NATIVE,
    WEEX,
    H5,
    LIGHTAPP,
    DX;

    /**
     * Check if page should be skipped from monitoring
     */
    fun shouldSkip(): Boolean = when (this) {
        // Only H5 and LIGHTAPP are skipped; WEEX counts as hybrid but is still monitored.
        H5, LIGHTAPP -> true
        else -> false
    }

    /**
     * Helper for hybrid type checks
     */
    companion object {
        /**
         * A null type gives false.
         */
        fun isHybridType(type: PageType?) = type in arrayOf(WEEX, H5, LIGHTAPP)

        /**
         * Dynamic-template pages, whose many floors and columns can each fail on their own.
         */
        fun isMultiColFrame(type: PageType?) = type == DX
    }
}
