/*
 * Judges whether on-screen ImageViews really show a picture and flags the page when too few do.
 * recordClick skips small views, unwraps the drawable and passes it to checkDrawable, which hashes
 * it, stores a verdict per view in viewResults keyed by position and size, and raises exposeCount
 * or level. analyze then compares valid images against distinct keys using the configured
 * threshold and fills label, errors and exposed.
 */
package com.bralelix.android.aeflash.monitor.ui

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.DrawableWrapper
import android.os.Build
import android.view.View
import android.widget.ImageView
import com.bralelix.android.aeflash.config.MonitorConfigManager
import com.bralelix.android.aeflash.utils.DisplayHelper
import com.bralelix.android.aeflash.utils.ElapsedTimer
import com.bralelix.android.aeflash.utils.Logger2
import com.bralelix.android.aeflash.utils.PHashUtils
import com.bralelix.android.aeflash.utils.TaskRunner
import com.bralelix.android.aeflash.utils.ViewUtils

class ImageViewAnalyzer : UIAnalyzerViewBase() {

    private val tag = "ImageViewAnalyzer"
    private val defaultFixCount = 4
    private val defaultThreshold = 70
    private var fixCount = defaultFixCount
    private var threshold = defaultThreshold
    /**
     * Side length in pixels from DisplayHelper.toPx; isTooSmall compares a view's area against its
     * square, not each side.
     */
    private val minViewSize = DisplayHelper.toPx(50f)

    private val logMessages = ArrayList<String>()
    /**
     * Latest verdict per view key from viewKey; its size becomes clickCount, so repeated records
     * of one view count once there.
     */
    private val viewResults = HashMap<String, Boolean>()

    private val referenceHash = "1111111111111111111111111111111111111111111111111"
    /**
     * Used when settings give no rows or a non-positive value; hasContent needs a distance
     * strictly above it.
     */
    private var hashDistanceThreshold = 3

    override fun analyze(): UIAnalyzerStateBase {
        // exposeCount 表示有效图片数
        // clickCount 表示整个视图中的图片数
        clickCount = viewResults.size
        fixCount = MonitorConfigManager.monitorSettings?.columns
                ?: defaultFixCount
        TaskRunner.runInBackground {
            Logger2.debug(tag, "ImageView Analyzer viewCount $clickCount, validViewCount $exposeCount")
            Logger2.debug(tag, "ImageView Analyzer viewCount fixCount $fixCount")
        }
        // 检测有效图片占比是否低于 (100 - threshold)%
        threshold = MonitorConfigManager.monitorSettings?.mediumLimit
                ?: defaultThreshold
        // Example: threshold 70 gives a limit of 0.30, so 2 valid out of 10 keys (0.2) flags the
        // page while 3 of 10 does not. With no keys, 0/0 is NaN and the test is false.
        if (exposeCount * 1.0f / clickCount < (100 - threshold) * 1.0f / 100) {
            var msg = StringBuilder();
            for (l in logMessages) {
                msg.append(l).append(" ");
            }
            msg.append("the images not show!(imageCount:" + clickCount + ";validImageCount:"
                    + exposeCount + ")");
            label = threshold.toString() + " %以上的" + "图片空白 " + msg.toString();
            errors.add(UIAnalyzerError.JUST_30_PER_RENDER)
            exposed = true;
        }
        return this
    }

    override fun recordClick(view: View) {
        if (isTooSmall(view)) return
        super.recordClick(view)
        // The cast throws for any view that is not an ImageView; isViewVisible accepts only
        // ImageView. checkDrawable runs on the calling thread and only its duration goes to the
        // log.
        val drawable = unwrapDrawable((view as ImageView).drawable)
        var calculateTime = ElapsedTimer.measure {
            checkDrawable(view, drawable)
        }.second
        TaskRunner.runInBackground {
            Logger2.log(tag,"imageViewAnalyzer cost time is $calculateTime")
        }
    }

    override fun isViewVisible(view: View): Boolean {
        return view is ImageView
    }

    private fun checkDrawable(view: View, drawable: Drawable?) {
        val key = viewKey(view)
        val hasContent = hasContent(drawable);
        // 当证明有图时直接设置为 true，当系统认为没图时，再加以校验
        var isValidImg = viewResults[key]
                ?: hasContent
        // The verdict is previous-or-current: a stored true stays true, a stored false is upgraded
        // once content appears, and a first sighting takes hasContent.
        if (!isValidImg && hasContent) {
            isValidImg = true;
        }
        viewResults[key] = isValidImg;
        if (isValidImg) {
            // 如果有图，则将有效图片数 +1
            exposeCount++
        } else {
            // 将无效图片的背景标记为灰色
            TaskRunner.runInBackground {
                // View changes belong on the main thread, so the gray marker is posted there.
                TaskRunner.runOnMain {
                    view.setBackgroundColor(Color.GRAY)
                }
            }
            // 如果为黑屏状态，判断为异常，异常数 +1
            level++
        }
    }

    private fun hasContent(drawable: Drawable?): Boolean {
        if (drawable == null) return false
        // 从 drawable 转 bitmap
        val bitmap = TaskRunner.drawableToBitmap(drawable) ?: return false
        // 计算图片的感知哈希及其与参考哈希的距离
        val hash = PHashUtils.hash(bitmap)
        val distance = PHashUtils.distance(hash, referenceHash)
        // 打印出图片的 hash 码
        TaskRunner.runInBackground {
            Logger2.log("SREFlash", "Hash is $hash and distance is $distance")
        }
        // 从配置中读取距离阈值，非正数时使用默认值
        val rows = MonitorConfigManager.monitorSettings?.rows
                ?: hashDistanceThreshold
        val rowCount = if (rows > 0) rows else hashDistanceThreshold
        // Example: with threshold 3, a distance of 4 counts as content and 3 does not.
        return distance > rowCount
    }

    private fun unwrapDrawable(drawable: Drawable?): Drawable? {
        // DrawableWrapper exists from API 23; only one wrapping layer is removed, and older
        // releases get the drawable unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && drawable is DrawableWrapper) {
            // 获取被包装的 drawable
            return drawable.drawable
        }
        // 未被包装的 drawable 直接返回
        return drawable
    }

    private fun isTooSmall(view: View): Boolean {
        // Example: if minViewSize is 150, a 400x50 view (20000) is skipped though wider than 150.
        return view.width * view.height < minViewSize * minViewSize
    }

    private fun viewKey(view: View): String {
        val location = ViewUtils.getLocation(view, view.rootView)
        // Parts are joined with separators, so x=1,y=23 and x=12,y=3 with equal size give
        // different keys.
        return "" + location[0] + "," + location[1] + "," + view.getWidth() + "," + view.getHeight()
    }
}
