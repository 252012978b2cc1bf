/*
 * Sealed choice between two device cases, each wrapping its platform's kind value.
 */
package now.getlinked.media.ui

import now.getlinked.link.domain.AndroidKind
import now.getlinked.link.domain.MacKind

sealed interface PlayerDevice {
    data class Mac(val kind: MacKind) : PlayerDevice
    data class Android(val kind: AndroidKind) : PlayerDevice
}
