/*
 * Keeps the watch settings and watch history, reading each through its own getter and writing each
 * through an overloaded save.
 */
package now.getlinked.remotecamera.ports

import now.getlinked.remotecamera.domain.WatchRecord
import now.getlinked.remotecamera.domain.WatchSettings

interface WatchStore {

    fun settings(): WatchSettings
    fun save(settings: WatchSettings)
    fun history(): List<WatchRecord>

    /** Replaces the whole history at once. */
    fun save(history: List<WatchRecord>)
}
