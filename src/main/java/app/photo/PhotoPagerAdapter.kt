/*
 * Backs a swipeable gallery in which each page is a new zoomable PhotoView that shows one picture
 * URL and passes taps, with that page's position, to the listener. The view is also the page key,
 * so isViewFromObject compares by identity and destroyItem removes that same view.
 */
package app.photo

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.alibaba.aliexpress.uikit.utils.loadPhoto
import com.bralelix.seller.media.widget.photoview.PhotoView

class PhotoPagerAdapter(
    private val mPictures: List<String>?,
    private val mListener: PhotoTapListener
) : PagerAdapter() {

    fun interface PhotoTapListener {
        fun onPhotoTap(view: ImageView, x: Float, y: Float, position: Int)
    }

    private fun notifyPhotoTap(view: ImageView, x: Float, y: Float, position: Int) {
        mListener.onPhotoTap(view, x, y, position)
    }

    /**
     * A null picture list gives zero pages.
     */
    override fun getCount(): Int = mPictures?.size ?: 0

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

    override fun instantiateItem(container: ViewGroup, position: Int): View {
        val photoView = PhotoView(container.context)
        photoView.setOnPhotoTapListener { view, x, y ->
            notifyPhotoTap(view, x, y, position)
        }
        // A null list or a missing index loads an empty URL instead of throwing.
        val url = mPictures?.getOrNull(position) ?: ""
        photoView.loadPhoto(url = url)
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return photoView
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
