/*
 * Clears safe-mode state by passing the app's data directory and two fixed JSON file names to
 * FileUtils.delete.
 */
package app.cache.clean

import android.content.Context
import com.bralelix.android.aeflash.utils.FileUtils
import java.io.File

/**
 * responsible for safe mode cache clear
 *
 */
object SafeModeCleaner : CacheClearTask {
    override fun clear(context: Context) {
        val fileNames = ArrayList<String>()
        fileNames.add("safeMode.json")
        fileNames.add("safeMode_fake.json")
        FileUtils.delete(File(context.applicationInfo.dataDir), fileNames)
    }
}
