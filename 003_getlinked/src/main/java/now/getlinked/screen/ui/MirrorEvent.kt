package now.getlinked.screen.ui

import now.getlinked.input.domain.TouchPhase

// Events the Screen Mirror feature emits upward.
sealed interface MirrorEvent {
    /**
     * These coordinates are plain Floats; no range is enforced here.
     */
    data class Touch(
        val phase: TouchPhase,
        val x: Float,
        val y: Float,
    ) : MirrorEvent

    /**
     * `down` separates press from release. `text` is optional and defaults to null.
     */
    data class Key(
        val down: Boolean,
        val code: Int,
        val meta: Int,
        val text: String? = null,
    ) : MirrorEvent

    // Softkey buttons.
    data object Back : MirrorEvent

    data object Home : MirrorEvent

    data object Recents : MirrorEvent

    data object Rotate : MirrorEvent

    // Capture the device's current screen frame.
    data object Screenshot : MirrorEvent

    // Open the Picture Choice panel.
    data object OpenPicture : MirrorEvent

    // Stop the mirror session.
    data object Stop : MirrorEvent

    // Mirror Control steering mode toggled.
    data class ControlChanged(
        val on: Boolean,
    ) : MirrorEvent
}
