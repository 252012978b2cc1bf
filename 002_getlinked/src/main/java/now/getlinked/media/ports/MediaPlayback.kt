/*
 * Port for carrying out media commands and routing playback to an output by id.
 */
package now.getlinked.media.ports

import now.getlinked.media.domain.MediaCommand

interface MediaPlayback {
    fun perform(command: MediaCommand)
    fun route(id: String)
}
