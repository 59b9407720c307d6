/*
 * Builds an Intent for VideoPlayActivity that carries a list of video Uris under "extra_videos"
 * and a start index under "extra_position". Callers get an instance from a factory, set videos
 * through addVideo or setVideos, then call launch.
 */
package app.video.launch

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import com.bralelix.seller.media.picker.video.VideoPlayActivity

/**
 * 视频预览启动器，用于将视频预览 Activity 的启动过程进行统一的管理；
 */
class VideoPlayLauncher private constructor(private val context: Context?, private val fragment: Fragment?) {

    private var videos: ArrayList<Uri>? = null
    /**
     * This starts at 0, so index 0 is sent unless the value is changed.
     */
    private var position: Int = 0

    fun launch() {
        val intent = Intent()
        intent.putParcelableArrayListExtra("extra_videos", videos)
        intent.putExtra("extra_position", position)

        context?.let {
            intent.setClass(it, VideoPlayActivity::class.java)
            // A non-Activity context has no task to start into, so Android needs
            // FLAG_ACTIVITY_NEW_TASK to start the activity.
            if (it !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            it.startActivity(intent)
        } ?: run {
            fragment?.let {
                intent.setClass(it.requireContext(), VideoPlayActivity::class.java)
                it.startActivity(intent)
            }
        }
    }


    fun addVideo(video: Uri): VideoPlayLauncher {
        // This replaces any earlier list with a new one-element list, so calling it twice keeps
        // only the second Uri.
        videos = arrayListOf(video)
        return this
    }

    fun setVideos(videos: ArrayList<Uri>): VideoPlayLauncher {
        // The caller's list is stored by reference, so any changes the caller makes before launch
        // show up in the Intent.
        this.videos = videos
        return this
    }


    companion object Factory {
        @JvmStatic
        fun fromActivity(activity: Activity): VideoPlayLauncher {
            return VideoPlayLauncher(activity, null)
        }

        @JvmStatic
        fun fromContext(context: Context): VideoPlayLauncher {
            return VideoPlayLauncher(context, null)
        }
    }
}
