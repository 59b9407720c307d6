/*
 * Builds one JavaScript string for a web view by joining a caller's earlier script, the
 * constructor's default script and a generated screen and safe-area part, in that order. The first
 * two pieces each lose a leading "javascript:" and a trailing ";\n" and then end with a semicolon,
 * so the pieces chain as separate statements. The generated part reads fold state and screen width
 * from helpers and insets from the AppController. If any of those calls throws, the generated part
 * stops where it failed and the rest of the string is still returned.
 */
package app.webview.safearea

import appcontext.AppContextHolder
import com.bralelix.service.utils.AndroidUtil
import com.bralelix.service.utils.FoldUtils

class SafeAreaInjector @JvmOverloads constructor(
    @JvmField val defaultInjectJs: String = ""
) {
    fun buildInjectScript(
        oldInjectJs: String?,
        appController: AppController,
    ): String {
        val sb = StringBuilder()
        // A null or empty earlier script adds nothing; for example "javascript:a()" becomes
        // "a();".
        if (!oldInjectJs.isNullOrEmpty()) {
            var oldJs = oldInjectJs
            if (oldJs.startsWith("javascript:")) {
                // The prefix is stripped so it does not stay in the script
                oldJs = oldJs.substring("javascript:".length)
            }
            // Dropping ";\n" lets the semicolon check below add exactly one ";", so "a();\n" gives
            // "a();" rather than "a();\n;".
            if (oldJs.endsWith(";\n")) {
                oldJs = oldJs.dropLast(2)
            }
            sb.append(oldJs)
            if (!oldJs.endsWith(";")) {
                sb.append(";")
            }
        }
        // The default script gets the same cleanup and runs after the earlier script.
        if (defaultInjectJs.isNotEmpty()) {
            var newJs = defaultInjectJs
            if (newJs.startsWith("javascript:")) {
                // The prefix is stripped so it does not stay in the script
                newJs = newJs.substring("javascript:".length)
            }
            if (newJs.endsWith(";\n")) {
                newJs = newJs.dropLast(2)
            }
            sb.append(newJs)
            if (!newJs.endsWith(";")) {
                sb.append(";")
            }
        }
        val context = AppContextHolder.getContext()
        // Failures while building the screen and safe-area part are ignored
        runCatching {
            // On fold devices, screen.width is redefined as the adjusted width in dp, and
            // writable:!0 keeps it assignable by the page.
            if (FoldUtils.isFoldEnabled()) {
                val adjustedScreenWidth = AndroidUtil.getAdjustedScreenWidth(context)
                val screenWidth = AndroidUtil.pxToDp(context, adjustedScreenWidth)
                sb.append("Object.defineProperties(screen,")
                sb.append("{width:{value:$screenWidth,writable:!0}});")
            }
            val systemDpInsets = appController.getAppInfo().systemDpInsets
            // The top inset is sent only when hasTopInset is true, otherwise 0px, while left,
            // right and bottom are always 0px.
            val hasTopInset = appController.hasTopInset()
            sb.append("document.documentElement.style.setProperty('--safe-area-inset-top', '")
                .append(if (hasTopInset) systemDpInsets.top else 0).append("px');")
                .append(
                    "document.documentElement.style.setProperty('--safe-area-inset-left', '0px');"
                )
                .append(
                    "document.documentElement.style.setProperty('--safe-area-inset-right', '0px');"
                )
                .append(
                    "document.documentElement.style.setProperty('--safe-area-inset-bottom', '0px');"
                )
        }
        return sb.toString()
    }

    companion object
}
