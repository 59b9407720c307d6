/*
 * DxContext that also holds the TrackablePage it was created for, plus an optional parent.
 */
package pagecontext

import app.monitor4.TrackablePage

open class PageTrackContext(@JvmField val pageTrack: TrackablePage, parent: DxContext? = null) : DxContext(parent)
