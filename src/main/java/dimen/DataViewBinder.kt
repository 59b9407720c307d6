/*
 * Wraps one item view and applies data to its children by view id, much like an adapter
 * ViewHolder. Each id-based setter looks the child up through findView and does nothing when the
 * item view or child is missing. Colors and sizes arrive as a string or dp value with a resource
 * id as fallback. resolveColor and resolveDimen choose between the two and feed setTextColor and
 * setRoundedBackground, which builds its drawable with createBackground. Images load through the
 * shared ImageLoader, and a private listener sets the image view's width from the bitmap's aspect
 * ratio at a fixed height. Several setters catch every Throwable, so a bad color string or missing
 * resource leaves the view unchanged instead of failing the bind.
 */
package dimen

import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import appcontext.AppContextHolder
import com.alibaba.aliexpress.painter.image.request.RequestParams
import com.alibaba.aliexpress.painter.widget.RemoteImageView
import com.bralelix.service.utils.AndroidUtil
import com.bralelix.service.utils.Logger2
import imageloader.PhotoLoadListener
import app.image.track.ImageLoader

class DataViewBinder {

    /*
    相当于 adapter 中的 ViewHolder
     */
    var itemView: View? = null

    constructor(itemView: View?) : super() {
        this.itemView = itemView
    }

    /**
     * Returns null when itemView is null or no descendant has this id, and every id-based setter
     * below relies on that to become a no-op.
     */
    fun findView(id: Int): View? {
        return itemView?.findViewById(id)
    }

    fun setText(id: Int, text: String?) {
        // The cast throws if the id belongs to a view that is not a TextView. A null text is shown
        // as an empty string.
        val textView = findView(id) as TextView?
        textView?.text = text ?: ""
    }

    fun setVisible(id: Int, visible: Boolean) {
        findView(id)?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setShown(id: Int, shown: Boolean) {
        findView(id)?.visibility = if (shown) View.VISIBLE else View.GONE
    }

    fun setHorizontalPadding(id: Int, paddingHorizontalDp: Int) {
        findView(id)?.let {
            val pad = AndroidUtil.dpToPx(it.context, paddingHorizontalDp.toFloat())
            it.setPadding(
                pad, it.paddingTop, pad, it.paddingBottom
            )
        }
    }

    /**
     * Unlike the other setters, this acts on itemView itself and converts both dp values with the
     * application context. It only has an effect when the item's layout params are
     * MarginLayoutParams.
     */
    fun setHorizontalMargin(marginStart: Int, marginEnd: Int) {
        val px1 = AndroidUtil.dpToPx(AppContextHolder.get(), marginStart.toFloat())
        val px2 = AndroidUtil.dpToPx(AppContextHolder.get(), marginEnd.toFloat())

        val layoutParams = itemView?.layoutParams
        if (layoutParams is ViewGroup.MarginLayoutParams) {
            layoutParams.marginStart = px1
            layoutParams.marginEnd = px2
        }
    }

    fun setTextColor(id: Int, color: String?, defColor: Int) {
        try {
            val realColor: Int? = resolveColor(color, defColor)
            if (realColor != null) {
                val textView = findView(id) as TextView?
                textView?.setTextColor(realColor)
            }
        } catch (throwable: Throwable) {
            Logger2.error("choice==DataViewBinder", throwable.toString())
        }
    }

    /**
     * Tries the color string first, and when ColorParser gives null it reads the resource defColor
     * through the item view's resources. Returns null when itemView is gone or either lookup
     * throws, for example on an unknown resource id. Callers treat null as "leave the color alone"
     * (setTextColor) or as 0 (setRoundedBackground).
     */
    fun resolveColor(color: String?, defColor: Int): Int? {
        var realColor: Int? = null
        try {
            realColor = ColorParser.parseColor(color)
            if (realColor == null) {
                realColor = itemView?.context?.resources?.getColor(defColor)
            }
        } catch (throwable: Throwable) {
            Logger2.error("choice==DataViewBinder", throwable.toString())
        }
        return realColor
    }

    /**
     * getDimension yields pixels as a Float, truncated to Int here. defDimen comes back when
     * itemView or its context is null or the lookup throws.
     */
    fun resolveDimen(dimenId: Int, defDimen: Int): Int {
        try {
            val realDimen = itemView?.context?.resources?.getDimension(dimenId)
            if (realDimen != null) return realDimen.toInt()
        } catch (throwable: Throwable) {
        }
        return defDimen
    }

    fun setTextSizeRes(id: Int, sizeRes: Int) {
        try {
            var size: Float? = itemView?.context?.resources?.getDimension(sizeRes)
            // The 15dp fallback is used only when no resources are reachable from itemView. A
            // missing resource id throws instead and lands in the catch.
            if (size == null) size = AndroidUtil.dpToPx(AppContextHolder.get(), 15f).toFloat()
            val textView = findView(id) as TextView?
            textView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
        } catch (throwable: Throwable) {
            Logger2.error("choice==DataViewBinder", throwable.toString())
        }
    }

    fun setBold(id: Int, isBold: Boolean) {
        val textView = findView(id) as TextView?
        textView?.setTypeface(null, if (isBold) Typeface.BOLD else Typeface.NORMAL)
    }

    /**
     * A negative cornerRadius or strokeWidth means "use the matching resource id", while zero or
     * positive is taken as dp. For example, strokeWidth = -1 gives the pixel size of
     * strokeWidthRes, or 1px if that lookup fails, and strokeWidth = 2 goes through
     * DimenUtil.dp2px. A color that resolves to nothing becomes 0, which is fully transparent.
     */
    fun setRoundedBackground(
        id: Int,
        cornerRadius: Int,
        cornerRadiusRes: Int,
        strokeColor: String?,
        @ColorRes strokeColorRes: Int,
        strokeWidth: Int,
        strokeWidthRes: Int,
        color: String?,
        colorRes: Int
    ) {
        try {
            val view = findView(id)
            if (view != null) {
                val bgColor = resolveColor(color, colorRes) ?: 0
                val lineColor = resolveColor(strokeColor, strokeColorRes) ?: 0

                val realStrokeWidth = if (strokeWidth < 0) resolveDimen(strokeWidthRes, 1)
                else DimenUtil.dp2px(AppContextHolder.get(), strokeWidth.toFloat())

                val realCornerRadius = if (cornerRadius < 0) resolveDimen(cornerRadiusRes, 1)
                else DimenUtil.dp2px(AppContextHolder.get(), cornerRadius.toFloat())

                val bg = createBackground(
                    realCornerRadius,
                    realStrokeWidth,
                    lineColor,
                    bgColor
                )
                view.background = bg
            }
        } catch (throwable: Throwable) {
            Logger2.error("choice==DataViewBinder", throwable.toString())
        }
    }

    fun createBackground(
        cornerRadius: Int,
        strokeWidth: Int,
        strokeColor: Int,
        bgColor: Int
    ): Drawable {

        // GradientDrawable defaults to a rectangle, so the single cornerRadius rounds all four
        // corners equally.
        val drawable = GradientDrawable()
        drawable.setColor(bgColor)
        drawable.cornerRadius = cornerRadius.toFloat()
        drawable.setStroke(strokeWidth, strokeColor)
        return drawable
    }

    /**
     * heightPx is not applied to the view here. It goes to ImageWidthListener, which writes only
     * the width once the bitmap arrives.
     */
    fun loadImage(imgId: Int, url: String?, heightPx: Int) {
        val imageView: RemoteImageView? = findView(imgId) as RemoteImageView?
        if (imageView != null) {
            val params = RequestParams.create()
                .setTransformation(ImageWidthListener(heightPx))
                .setAllowHardware(true)
                .setCacheKey(url)
                .disallowPlaceholder()
            ImageLoader.requireInstance()
                .display(imageView, params)
        }
    }

    /**
     * Converts the dp height with the application context, then delegates.
     */
    fun loadImageDp(imgId: Int, url: String?, heightDP: Int) {
        val heightPx = AndroidUtil.dpToPx(AppContextHolder.get(), heightDP.toFloat())
        loadImage(imgId, url, heightPx)
    }

    /** Scales the image view's width to keep the loaded bitmap's aspect ratio at the given height. */
    private class ImageWidthListener : PhotoLoadListener<Any> {

        private val height: Int

        constructor(height: Int) : super() {
            this.height = height
        }

        override fun onLoadStarted(imageView: ImageView?): Boolean {
            return false
        }

        /**
         * Only BitmapDrawable results are measured, and anything else leaves the layout alone. The
         * width is the intrinsic width divided by the intrinsic height, times the target height.
         * For example, a 200×100 bitmap at height 96 gives ratio 2.0 and width 192 px. The
         * positive-size check keeps an empty bitmap from dividing by zero.
         */
        override fun onResourceReady(imageView: ImageView?, result: Any?): Boolean {
            val drawable = result as? BitmapDrawable
            if (drawable != null) {
                val height = this.height
                drawable.mutate()
                val w = drawable.intrinsicWidth
                val h = drawable.intrinsicHeight
                if (w > 0 && h > 0) {
                    val ratio = w * 1.0f / h
                    val width = ratio * height
                    imageView?.layoutParams?.width = width.toInt()
                }
            }
            return false
        }
    }

    companion object
}
