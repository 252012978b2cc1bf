/*
 * Immutable session display state; sound defaults to null unless a value is given.
 */
package now.getlinked.settings.ui

import now.getlinked.input.domain.InputMode

data class RemoteSessionUi(
    val display: String,
    val input: InputMode,
    val sound: Boolean? = null,
)
