/*
 * Checks an Activity's on-screen content for blank or broken pages. It walks the content view
 * tree, and for each view the first matching image, video or text sub-analyzer records it; their
 * counts are summed into the inherited state. It then merges each sub-analyzer's own result and
 * adds errors when no image or text was shown or when no view was counted. A result whose only
 * error is the default error page is cleared when the view count exceeds a switcher threshold.
 * Logging runs through TaskRunner.
 */
package com.bralelix.android.aeflash.monitor

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.bralelix.android.aeflash.ability.switcher.SwitcherReader
import com.bralelix.android.aeflash.monitor.ui.ImageViewAnalyzer
import com.bralelix.android.aeflash.monitor.ui.TextViewAnalyzer
import com.bralelix.android.aeflash.monitor.ui.UIAnalyzerError
import com.bralelix.android.aeflash.monitor.ui.UIAnalyzerStateBase
import com.bralelix.android.aeflash.monitor.ui.UIAnalyzerViewBase
import com.bralelix.android.aeflash.monitor.ui.VideoViewAnalyzer
import com.bralelix.android.aeflash.utils.Logger2
import com.bralelix.android.aeflash.utils.TaskRunner

class UIAnalyzer(val activity: Activity) : UIAnalyzerStateBase() {

    /**
     * The order matters: analyzeView uses firstOrNull, so a view that ImageViewAnalyzer accepts is
     * never offered to the later analyzers.
     */
    private val analyzers = ArrayList<UIAnalyzerViewBase>()
    private val tag = "UIAnalyzer"

    init {
        analyzers.add(ImageViewAnalyzer())
        analyzers.add(VideoViewAnalyzer())
        analyzers.add(TextViewAnalyzer())
    }

    /**
     * A value of true means nothing of that kind was found yet; it turns false once an image or
     * video analyzer, or the text analyzer, reports exposeCount above 0.
     */
    private var hasShowImage = true
    private var hasText = true
    fun analyze(): UIAnalyzerStateBase {
        // If the content's first child is missing or is not a ViewGroup, this returns at once, so
        // neither the missing-content check nor the white-screen check runs.
        activity.findViewById<ViewGroup>(android.R.id.content)?.getChildAt(0).let {
            if (it !is ViewGroup) {
                return this
            }
            analyzeView(it)
            analyzers.forEach { first ->
                first.analyze().let { analyzerState ->
                    if (first.errors.isNotEmpty()) {
                        errors.addAll(analyzerState.errors)
                    }
                    // Any exposed sub-result sets visible and exposed here.
                    if (analyzerState.exposed) {
                        visible = true
                        exposed = true
                    }
                    when (first) {
                        is ImageViewAnalyzer -> {
                            if (analyzerState.exposeCount > 0) {
                                hasShowImage = false
                            }
                        }
                        is VideoViewAnalyzer -> {
                            if (analyzerState.exposeCount > 0) {
                                hasShowImage = false
                            }
                        }
                        is TextViewAnalyzer -> {
                            if (analyzerState.exposeCount > 0) {
                                hasText = false
                            }
                        }
                    }

                }

            }
        }
        TaskRunner.execute {
            Logger2.info(tag, "analysis finished, viewCount is $clickCount and hasImage=${!hasShowImage} hasText=${!hasText}")
        }
        //图文都缺失
        if (hasShowImage && hasText) {
            visible = true
            UIAnalyzerError.NO_IMAGE_NO_TEXT.let { error ->
                errors.add(error)
                label = error.errorMsg
            }
        }
        //白屏
        if (clickCount == 0) {
            visible = true
            UIAnalyzerError.WHITE_SCREEN_NOTHING.let { error ->
                errors.add(error)
                label = error.errorMsg
            }
        }
        TaskRunner.execute {
            errors.forEach { error ->
                Logger2.error(tag, "Ui Error ${error.errorMsg}")
            }
        }

        //仅为默认错误页且视图数超过阈值时,不算异常
        if (errors.size == 1 && errors.firstOrNull() == UIAnalyzerError.DEFAULT_ERROR_PAGE) {
            // A switcher value that can't be parsed, or a read that throws, falls back to 200.
            val detailDefaultPassViewCount = kotlin.runCatching {
                SwitcherReader.getValue(
                    "ae_sre_switcher",
                    "detailDefaultPassViewCount",
                    200.toString()
                ).toInt()
            }.getOrDefault(200)

            // The comparison is strict: with the default 200, a count of 200 keeps the error and
            // 201 clears it.
            if (clickCount > detailDefaultPassViewCount) {
                errors.clear()
                visible = false
                exposed = false
            }
        }
        // Recomputed from the final error list, overriding the exposed set from analyzer results
        // above.
        exposed = errors.isNotEmpty()
        return this
    }

    /**
     * Walks children before their parent, and every view, including ViewGroups, is offered to the
     * analyzers; the depth of recursion equals the depth of the tree.
     */
    fun analyzeView(v: View) {
        if (v is ViewGroup) {
            v.childCount.let {
                for (i in 0 until it) {
                    analyzeView(v.getChildAt(i))
                }
            }
        }
        // A view that no analyzer accepts adds nothing to the counts.
        analyzers.firstOrNull { it.isViewVisible(v) }?.apply {
            this.recordClick(v)
            this@UIAnalyzer.clickCount += this.clickCount
            this@UIAnalyzer.exposeCount += this.exposeCount
            this@UIAnalyzer.level += this.level
        }
    }
}
