/*
 * Clears web cache folders by scanning the app cache directory and passing each entry whose name
 * is in a fixed list to FileUtils.delete with no name filter.
 */
package app.cache.clean

import android.content.Context
import com.bralelix.android.aeflash.utils.FileUtils

/**
 * responsible for weex cache clear
 *
 */
object WeexCacheCleaner : CacheClearTask {

    val weexCacheNames = listOf("weex", "weex_js_service_cache_dir", "weex_modules_cache", "weex_qjs_bin_cache", "weexcache")

    override fun clear(context: Context) {
        val cacheDir = context.cacheDir
        cacheDir?.run {
            // Only top-level names are compared. listFiles returns null if the directory can't be
            // read, and then nothing is deleted.
            val dirtyDirs = this.listFiles()?.filter {
                weexCacheNames.contains(it.name)
            }
            dirtyDirs?.forEach {
                FileUtils.delete(it, null)
            }
        }
    }
}
