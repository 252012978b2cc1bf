package now.getlinked.remote.ui

import now.getlinked.remote.domain.MacKeyCap
import now.getlinked.remote.domain.MacModifier

/// A combo we just sent: the modifiers held and the key pressed.
data class SentCombo(
    val modifiers: List<MacModifier>,
    val key: MacKeyCap,
)
