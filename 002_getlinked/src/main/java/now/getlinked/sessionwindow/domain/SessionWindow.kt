package now.getlinked.sessionwindow.domain

import now.getlinked.link.domain.ConnectionLabel

/**
 * What a window shows for one session. Both lookups match the first entry for a button, so a
 * repeated button after the first never counts.
 */
data class SessionWindow(
    val kind: SessionKind,
    val title: String,
    val aspect: WindowAspect,

    /** One entry per button offered for this session, in the order offered. */
    val buttons: List<WindowToggle>,

    /** The peer's address, if known. */
    val peer: String? = null,
    /** Latency in milliseconds, or null while unknown. */
    val latencyMs: Int? = null,
    val route: ConnectionLabel? = null,

    /** Whether the landscape area is there at all. */
    val video: Boolean = true,
) {
    /** Whether this session has the button at all. */
    fun has(button: WindowButton): Boolean = buttons.any { it.button == button }

    /** Whether the button is on. An absent button reads as off. */
    fun isOn(button: WindowButton): Boolean =
        buttons.firstOrNull { it.button == button }?.on ?: false
}
