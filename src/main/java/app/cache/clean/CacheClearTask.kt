package app.cache.clean

import android.content.Context

/**
 * define a interface for cache clear task
 *
 */
interface CacheClearTask {

     /**
      * Implementations delete one group of this app's cached files.
      */
     fun clear(context: Context)
}
