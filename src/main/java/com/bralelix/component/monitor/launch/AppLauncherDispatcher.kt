/*
 * Fans each launch event out to every registered LaunchTracker. Listeners are added without
 * duplicates, and each event goes to a copy of the list taken under this object's lock.
 */
package com.bralelix.component.monitor.launch

object AppLauncherDispatcher : LaunchTracker {
    private val listeners = mutableListOf<LaunchTracker>()

    override fun onApplicationCreate() {
        dispatch { it.onApplicationCreate() }
    }

    override fun onFullScreenAdStart() {
        dispatch { it.onFullScreenAdStart() }
    }

    override fun onSplashEnd() {
        dispatch { it.onSplashEnd() }
    }

    override fun onApmPageLoaded(pageName: String,state: Int) {
        // Holding the lock for the whole dispatch makes page-loaded events from different threads
        // reach listeners one at a time.
        synchronized(this) {
            dispatch { it.onApmPageLoaded(pageName,state) }
        }
    }

    override fun onSplashStart() {
        dispatch { it.onSplashStart() }
    }

    override fun onFullScreenAdEnd() {
        dispatch { it.onFullScreenAdEnd() }
    }

    fun addListener(listener: LaunchTracker){
        synchronized(this) {
            if(!listeners.contains(listener)){
                listeners.add(listener)
            }
        }
    }

    fun removeListener(listener: LaunchTracker){
        synchronized(this) {
            listeners.remove(listener)
        }
    }

    fun dispatch(call: (LaunchTracker) -> Unit){
        // Copying under the lock lets a listener add or remove listeners while it is being called,
        // without changing the current pass.
        val snapshot = synchronized(this) { listeners.toList() }
        snapshot.forEach {
            call(it)
        }
    }
}
