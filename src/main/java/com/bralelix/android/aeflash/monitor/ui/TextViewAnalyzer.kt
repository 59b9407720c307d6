/*
 * Checks text views for error-page text, including views whose class is named WXTextView, which
 * are read through a reflective getText call. A match marks the analyzer exposed and visible,
 * raises level and records DEFAULT_ERROR_PAGE. Any other text counts toward exposeCount, and
 * analyze returns the state unchanged.
 */
package com.bralelix.android.aeflash.monitor.ui

import android.view.View
import android.widget.TextView
import com.bralelix.android.aeflash.config.ErrorPageMatcher
import com.bralelix.android.aeflash.utils.Logger2
import com.bralelix.android.aeflash.utils.TaskRunner
import java.lang.reflect.Method

class TextViewAnalyzer : UIAnalyzerViewBase() {

    private val tag = "TextViewAnalyzer"

    override fun analyze(): UIAnalyzerStateBase {
        return this;
    }

    override fun recordClick(view: View) {
        super.recordClick(view)
        var text: CharSequence = "";
        if (view is TextView) {
            TaskRunner.runInBackground {
                Logger2.log("SREFlash", "TextViewAnalyzer is Working and Text is ${view.text}")
            }
            text = view.text;
        } else if (view.javaClass.simpleName == "WXTextView") {
            // If getText is missing or throws, text stays empty and is still checked by
            // ErrorPageMatcher.
            try {
                val method: Method = view.javaClass.getMethod("getText");
                val obj = method.invoke(view) ?: "";
                TaskRunner.runInBackground {
                    Logger2.log(tag, "TextViewAnalyzer is Working and WXText is $obj")
                }
                text = obj.toString();
            } catch (e: Throwable) {
                e.printStackTrace();
            }
        }
        // Each later match overwrites label.
        if (ErrorPageMatcher.isErrorPage(text.toString())) {
            exposed = true
            visible = true
            level++
            errors.add(UIAnalyzerError.DEFAULT_ERROR_PAGE)
            label = "df_e: $text"
            TaskRunner.runInBackground {
                Logger2.log("TextView", "HasError $text")
            }
        } else {
            exposeCount++
        }

    }

    override fun isViewVisible(view: View): Boolean {
        return view is TextView || view.javaClass.simpleName == "WXTextView"
    }
}
