package now.getlinked.terminal.application

import now.getlinked.link.domain.Fingerprint

/** One terminal on a device the Mac can see. */
data class MacTerminalRow(

        val id: Int,
        val deviceName: String,
        val device: Fingerprint,
        val title: String,
        val startedAt: Long,
        val attached: Boolean,
        /** This Mac's own terminal. */
        val onMac: Boolean = false,
        val restored: Boolean = false,
        val on: String? = null,
) {

    /** Attached, or running on this Mac. */
    val shown: Boolean
        get() = attached || onMac
}
