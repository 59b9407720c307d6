/*
 * Shows a pager of picture strings that opens at a chosen page, with a toolbar that a tap on a
 * photo either fades in or out or replaces with closing the screen. Launch options arrive as
 * intent extras, which handleIntent copies into fields. onCreate and onViewBound then use those
 * fields to hide the system bars, set the toolbar's visibility and build the PhotoPagerAdapter.
 * The activity itself is the adapter's tap listener.
 */
package com.bralelix.seller.media.picker.picture

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import app.binding.PhotoViewBinding
import app.photo.PhotoPagerAdapter
import app.resources.ids.AnimIds
import com.bralelix.seller.common.base.ViewBindingActivity

class PictureViewActivity : ViewBindingActivity<PhotoViewBinding>(),
    PhotoPagerAdapter.PhotoTapListener {


    private var fullscreen = false
    /**
     * When true, a tap never toggles the toolbar and closes the screen instead.
     */
    private var alwaysShowBars = false
    private var showToolbar = false
    private var pictures: List<String>? = null
    private var position = 0

    /**
     * The toolbar toggles only when bars are not pinned and the toolbar is enabled. For example,
     * with extra_always_show_bars true, every tap goes back. Visibility is set right after the
     * fade starts, so the next tap sees the new state.
     */
    override fun onPhotoTap(view: ImageView, x: Float, y: Float, position: Int) {
        if (!alwaysShowBars && showToolbar) {
            if (viewBinding.toolbar.visibility == View.VISIBLE) {
                viewBinding.toolbar.startAnimation(toolbarOutAnim)
                viewBinding.toolbar.visibility = View.GONE
            } else {
                viewBinding.toolbar.startAnimation(toolbarInAnim)
                viewBinding.toolbar.visibility = View.VISIBLE
            }
        } else {
            onBackPressedDispatcher.onBackPressed()
        }
    }

    override fun handleIntent(isCreate: Boolean, intent: Intent?, savedInstanceState: Bundle?) {
        super.handleIntent(isCreate, intent, savedInstanceState)
        intent?.let {
            fullscreen = it.getBooleanExtra("extra_fullscreen", false)
            alwaysShowBars = it.getBooleanExtra("extra_always_show_bars", false)
            // The toolbar defaults to shown when the extra is absent, unlike the other two flags.
            showToolbar = it.getBooleanExtra("extra_show_toolbar", true)
            pictures = it.getStringArrayListExtra("extra_pictures")
            position = it.getIntExtra("extra_position", 0)
        }
    }

    /**
     * Loaded on the first tap and reused; it is not synchronized, so it should be read only from
     * the thread that handles taps.
     */
    private val toolbarInAnim by lazy(LazyThreadSafetyMode.NONE) {
        AnimationUtils.loadAnimation(this, AnimIds.fadein)
    }

    private val toolbarOutAnim by lazy(LazyThreadSafetyMode.NONE) {
        AnimationUtils.loadAnimation(this, AnimIds.fadeout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Reads the flag that handleIntent stored, so it takes effect only if handleIntent ran
        // before this point.
        if (fullscreen) {
            WindowCompat.getInsetsController(window, window.decorView).hide(WindowInsetsCompat.Type.systemBars())
        }
        setViewBinding(PhotoViewBinding.inflate(layoutInflater))
        title = ""
    }

    override fun onViewBound(viewBinding: PhotoViewBinding) {
        super.onViewBound(viewBinding)

        setSupportActionBar(viewBinding.toolbar)
        viewBinding.toolbar.setVisibility(if (showToolbar) View.VISIBLE else View.GONE)
        viewBinding.viewPager.setAdapter(PhotoPagerAdapter(pictures, this))
        // Jumps without smooth scrolling, so the pager opens directly on the requested page.
        viewBinding.viewPager.setCurrentItem(position, false)
    }
}
