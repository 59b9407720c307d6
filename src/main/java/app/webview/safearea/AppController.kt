/*
 * Supplies app info and a top-inset flag to the safe-area script builder.
 */
package app.webview.safearea

import com.welteria.module.webview.model.AppInfo

interface AppController {
    fun getAppInfo(): AppInfo
    fun hasTopInset(): Boolean
}
