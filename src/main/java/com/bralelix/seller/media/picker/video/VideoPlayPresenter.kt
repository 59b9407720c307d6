/*
 * Holds the list of video Uris and the index being played, and tells a VideoPlayView what to show.
 * load sets the starting index, and onPlayerError steps past the entry that failed. Both then use
 * findNextVideo, which skips Uri.EMPTY entries, and end in either playVideo or showPlayError.
 */
package com.bralelix.seller.media.picker.video

import android.media.MediaPlayer
import android.net.Uri

class VideoPlayPresenter(private val view: VideoPlayView) {
    private var videos: List<Uri>? = null
    private var currentIndex = 0

    // Advances currentIndex past empty entries and returns the first playable video
    fun findNextVideo(): Uri? {
        // A null list, or an index at or past its size, yields null. For example, position 3 with
        // two videos returns null.
        videos?.let {
            while (currentIndex < it.size) {
                val video = it[currentIndex]
                if (video != Uri.EMPTY) {
                    return video
                }
                currentIndex++
            }
        }
        return null
    }

    fun onPlayerError(what: Int, extra: Int) {
        // Moves off the failing entry first; without this step, findNextVideo would return the
        // same Uri again.
        currentIndex++
        val next = findNextVideo()
        if (next == null || next == Uri.EMPTY) {
            view.hideLoading()
            view.showPlayError(what, extra)
        } else {
            view.playVideo(next)
        }
    }

    fun load(videos: List<Uri>?, position: Int) {
        this.videos = videos
        currentIndex = position
        val first = findNextVideo()
        if (first == null || first == Uri.EMPTY) {
            view.hideLoading()
            // No player error exists at this point, so MEDIA_ERROR_UNKNOWN is reported with extra
            // 0.
            view.showPlayError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0)
        } else {
            view.showLoading()
            view.playVideo(first)
        }
    }

    interface VideoPlayView {
        fun showPlayError(what: Int, extra: Int)
        fun showLoading()
        fun hideLoading()
        fun playVideo(uri: Uri)
    }
}
