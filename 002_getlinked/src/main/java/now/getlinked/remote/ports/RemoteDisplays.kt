/*
 * Lists displays, optionally for a viewer, and maps an index to a display id or null.
 */
package now.getlinked.remote.ports

import now.getlinked.remote.domain.RemoteDisplay

interface RemoteDisplays {
    fun list(viewer: String? = null): List<RemoteDisplay>
    fun displayId(index: Int): Int?
}
