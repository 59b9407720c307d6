/*
 * Keeps pages in push order, and currentTrack is the last one pushed, or null when empty. Null and
 * invalid pages are never pushed, and removeTrack drops the first equal entry.
 */
package app.msgcenter.ui

import app.monitor4.TrackablePage

object PageTrackStack {
    @JvmField
    val tracks = ArrayList<TrackablePage>()

    fun currentTrack(): TrackablePage? {
        return tracks.lastOrNull()
    }

    fun removeTrack(track: TrackablePage?) {
        if (track != null) {
            tracks.remove(track)
        }
    }

    fun pushTrack(track: TrackablePage?) {
        if (track != null && track.isValid()) {
            tracks.add(track)
        }
    }
}
