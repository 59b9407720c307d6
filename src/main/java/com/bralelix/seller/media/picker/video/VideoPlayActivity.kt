/*
 * Plays a list of video Uris from intent extras in a VideoView with a controller bar, and lets
 * VideoPlayPresenter choose which entry to play. The presenter calls back through VideoPlayView to
 * show loading, report errors or hand over a Uri. MediaPlayer callbacks then move playState
 * between loading, prepared, completed and idle. playState decides whether the controller bar is
 * enabled, and savedPosition carries the playback point across a pause so onPrepared can resume
 * there.
 */
package com.bralelix.seller.media.picker.video

import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import app.binding.VideoPlayerBinding
import app.resources.ids.StringIds
import app.util.IntentExtras
import com.bralelix.seller.common.base.ViewBindingActivity

class VideoPlayActivity : ViewBindingActivity<VideoPlayerBinding>(),
    MediaPlayer.OnPreparedListener,
    MediaPlayer.OnCompletionListener,
    MediaPlayer.OnErrorListener,
    VideoPlayPresenter.VideoPlayView {

    private val presenter by lazy(LazyThreadSafetyMode.NONE) {
        VideoPlayPresenter(this)
    }

    /**
     * Milliseconds taken from VideoView.currentPosition; 0 means start from the beginning.
     */
    private var savedPosition = 0

    override fun showPlayError(what: Int, extra: Int) {
        Toast.makeText(this, StringIds.play_video_error, Toast.LENGTH_LONG).show()
    }

    override fun showLoading() {
        viewBinding.progressBar.show()
    }

    override fun hideLoading() {
        viewBinding.progressBar.hide()
    }

    /**
     * Sets LOADING before attaching the controller, so isPlaybackReady is false and the bar stays
     * disabled until onPrepared enables it.
     */
    override fun playVideo(uri: Uri) {
        playState = STATE_LOADING
        viewBinding.videoView.setVideoURI(uri)
        attachControllerToPlayer()
    }

    private fun attachControllerToPlayer() {
        viewBinding.controllerBar.setMediaPlayer(viewBinding.videoView)
        viewBinding.controllerBar.setEnabled(isPlaybackReady)
    }

    /**
     * Refreshes the bar to show the stopped state; COMPLETED still counts as ready.
     */
    override fun onCompletion(mp: MediaPlayer?) {
        playState = STATE_COMPLETED
        viewBinding.controllerBar.refreshPlaybackState()
    }

    private var playState = STATE_IDLE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val extras = intent
        val videos = IntentExtras.getParcelableArrayList(extras, "extra_videos", Uri::class.java)
        // Finishes before inflating views when there is nothing to play, and the return keeps
        // presenter.load from running.
        if (videos.isNullOrEmpty()) {
            finishAfterTransition()
            return
        }
        val position = extras.getIntExtra("extra_position", 0)
        // The binding must exist before load, because load calls showLoading or playVideo, and
        // both touch viewBinding.
        setViewBinding(VideoPlayerBinding.inflate(layoutInflater))
        presenter.load(videos, position)
    }

    /**
     * Suspends the failed video and leaves the state IDLE, so the controller treats playback as
     * not ready. The presenter then skips to the next entry or shows the error. Returning true
     * marks the error as handled.
     */
    override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        playState = STATE_ERROR
        viewBinding.videoView.suspend()
        playState = STATE_IDLE
        viewBinding.controllerBar.refreshPlaybackState()
        presenter.onPlayerError(what, extra)
        return true
    }

    override fun onPause() {
        super.onPause()

        // Keeps the position only when the video was playing. For example, playing at 12000 ms
        // stores 12000, while a stopped video stores 0.
        savedPosition = if (viewBinding.videoView.isPlaying) {
            viewBinding.videoView.pause()
            viewBinding.controllerBar.refreshPlaybackState()
            viewBinding.videoView.currentPosition
        } else {
            0
        }
    }

    override fun onPrepared(mp: MediaPlayer?) {
        playState = STATE_PREPARED
        hideLoading()

        // While the user is seeking on the controller bar, neither the resume seek nor auto-start
        // happens, so the user's seek is not overridden.
        if (!viewBinding.controllerBar.isSeeking) {
            // Resume from the position saved in onPause
            if (savedPosition > 0) {
                // For example, savedPosition 12000 with the player at 0 seeks to 12000 and then
                // clears the saved value.
                if (mp != null && mp.currentPosition != savedPosition) {
                    viewBinding.videoView.seekTo(savedPosition)
                    savedPosition = 0
                }
            }
            viewBinding.videoView.start()
            viewBinding.controllerBar.refreshPlaybackState()
        }
        // Enabled even during seeking, because the media is now prepared.
        viewBinding.controllerBar.setEnabled(true)
    }

    public override fun onViewBound(viewBinding: VideoPlayerBinding) {
        super.onViewBound(viewBinding)

        setSupportActionBar(viewBinding.toolbar)
        title = ""
        val videoView = viewBinding.videoView
        videoView.setOnPreparedListener(this)
        videoView.setOnCompletionListener(this)
        videoView.setOnErrorListener(this)
        attachControllerToPlayer()
    }

    /**
     * Among the states defined below, this is true only for PREPARED and COMPLETED.
     */
    private val isPlaybackReady: Boolean
        get() = playState != STATE_ERROR && playState != STATE_IDLE && playState != STATE_LOADING

    companion object {
        private const val STATE_ERROR = -1
        private const val STATE_IDLE = 0
        private const val STATE_LOADING = 1
        private const val STATE_PREPARED = 2
        private const val STATE_COMPLETED = 5
    }
}
