/*
 * Collects picture-viewer options into an intent whose extra keys match the keys
 * PictureViewActivity reads, then starts that activity. Instances come only from from(activity).
 * The setters return the builder so calls can chain, and start() is the final call.
 */
package com.bralelix.seller.media.picker.picture

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import java.util.ArrayList

class PictureViewBuilder private constructor(
    private val context: Context?,
    private val fragment: Fragment?,
) {
    private var fullscreen = false
    private var alwaysShowBars = false
    private var showToolbar = false
    private var pictures: ArrayList<String>? = null
    private var position = 0

    fun setPictures(pictures: ArrayList<String>): PictureViewBuilder {
        this.pictures = pictures
        return this
    }

    fun setPosition(position: Int): PictureViewBuilder {
        this.position = position
        return this
    }

    /**
     * Uses the context when one is held and falls back to the fragment only when the context is
     * null. If both are null, nothing is launched.
     */
    fun start() {
        val intent = Intent().apply {
            putExtra("extra_fullscreen", fullscreen)
            putExtra("extra_always_show_bars", alwaysShowBars)
            putExtra("extra_show_toolbar", showToolbar)
            putStringArrayListExtra("extra_pictures", pictures)
            putExtra("extra_position", position)
        }
        context?.let {
            intent.setClass(it, PictureViewActivity::class.java)
            it.startActivity(intent)
        } ?: fragment?.let {
            intent.setClass(it.requireContext(), PictureViewActivity::class.java)
            it.startActivity(intent)
        }
    }


    companion object {
        @JvmStatic
        fun from(activity: Activity): PictureViewBuilder = PictureViewBuilder(activity, null)
    }
}
