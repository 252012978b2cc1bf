package now.getlinked.remote.ui

import now.getlinked.access.domain.MacPermission
import now.getlinked.input.domain.InputMode
import now.getlinked.link.domain.MacKind
import now.getlinked.remote.domain.PictureZoom
import now.getlinked.remote.domain.RemoteDisplay
import now.getlinked.remote.domain.RemoteKeyboard
import now.getlinked.shortcuts.domain.ShortcutKey
import now.getlinked.shortcuts.domain.ShortcutOrder

// what the remote screen shows.

data class RemoteScreenUiState(
    val macName: String,
    val phase: Phase,
    val input: InputMode,
    val pillVisible: Boolean,
    /** trackpad speed */
    val trackpadSpeed: Int = 5,
    /** the input mode hint to show, or null */
    val hint: InputMode? = null,
    /** sound forwarding. on, off, or n/a */
    val sound: Boolean? = null,

    /** the mac's displays */
    val displays: List<RemoteDisplay> = emptyList(),
    /** the index we're showing */
    val display: Int = 0,
    /** pan/zoom */
    val zoom: PictureZoom = PictureZoom(),
    /** the on-screen keyboard open */
    val keyboard: Boolean = false,
    /** the shortcut row, in the set order */
    val shortcuts: List<ShortcutKey> = ShortcutOrder.default,
    /** shortcut keys currently held */
    val held: Set<ShortcutKey> = emptySet(),
    /** picture fraction where the shortcuts panel starts */
    val tabAt: Float = 0.5f,
    /** which keyboard to use. Android by default. */
    val keyboardChoice: RemoteKeyboard = RemoteKeyboard.Android,
    /** the hosted Mac keyboard bar. null when not shown */
    val macKeyboard: MacKeyboardUiState? = null,

    /**
     * the connected Mac's [MacKind]. null until known.
     */
    val macKind: MacKind? = null,
) {
    /** the display at [display], or null if the index is out of range */
    val shownDisplay: RemoteDisplay? get() = displays.getOrNull(display)
    /** the index the swap button points at, or null for one display. we roll around like a wheel,
     *  not stop at the end. */
    val nextDisplay: Int? get() = if (displays.size > 1) (display + 1) % displays.size else null

    /**
     * the screen is in exactly one phase at a time. being sealed, a `when` over it can cover
     * Connecting, Showing, Pin and Stopped without an else, so adding a phase makes each such
     * exhaustive `when` fail to compile until it handles it. Pin.locked is worked out from
     * waitSeconds, not stored, so the two can't disagree.
     */
    sealed interface Phase {
        /**
         * no fields, so there is one shared instance. data object gives it a readable toString and
         * equality only with itself.
         */
        data object Connecting : Phase

        /**
         * the stream is up.
         */
        data class Showing(
            val width: Int,
            val height: Int,
            /** the stream lock */
            val locked: Boolean = false,
            /** the cursor's 0..1, or null = don't draw */
            val cursor: Pair<Float, Float>? = null,
            /** the Mac's POINT width (0 = unknown) */
            val pointWidth: Int = 0,
            /** connection lost, trying to come back */
            val reconnecting: Boolean = false,
        ) : Phase

        /** pin screen. waitSeconds is the lockout */
        data class Pin(
            val typed: Int = 0,
            val remember: Boolean = false,
            val triesLeft: Int? = null,
            val nextWaitMinutes: Int = 1,
            val wrong: Int = 0,
            val waitSeconds: Int? = null,
            val waitTotalSeconds: Int? = null,
            val checking: Boolean = false,
        ) : Phase {
            /** true while a wait is running */
            val locked: Boolean get() = waitSeconds != null
        }

        /**
         * ended. reason is the text to show. askable is the permission that can be asked for,
         * or null if none.
         */
        data class Stopped(val reason: String, val askable: MacPermission? = null) : Phase
    }
}
