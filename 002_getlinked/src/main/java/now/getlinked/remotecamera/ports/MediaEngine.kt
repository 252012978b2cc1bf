/*
 * Opens a media connection from a tag, ICE servers and an event listener.
 */
package now.getlinked.remotecamera.ports

import now.getlinked.link.domain.IceServer

interface MediaEngine {

    fun open(tag: String, servers: List<IceServer>, events: MediaEvents): MediaConnection
}
