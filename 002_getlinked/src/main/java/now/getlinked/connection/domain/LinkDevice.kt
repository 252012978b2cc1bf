package now.getlinked.connection.domain

import now.getlinked.link.domain.DeviceKind

/** A device that can be streamed to. */
public data class LinkDevice(
    val fingerprint: String,
    val name: String,
    val model: String? = null,
    val kind: DeviceKind = DeviceKind.SecondScreen,
)
