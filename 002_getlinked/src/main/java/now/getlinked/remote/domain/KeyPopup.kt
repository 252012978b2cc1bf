package now.getlinked.remote.domain

import now.getlinked.input.domain.MacSystemKey

/**
 * The symbol popup a key shows for a moment after it is pressed, echoing the
 * key's own label at a larger size to confirm the hit.
 *
 * Pure geometry and legend resolution live here; the drawing code only reads
 * them.
 */
object KeyPopup {

    /** Popup width as a share of the key's own width, so it grows off the key. */
    const val WIDTH_SHARE = 1.6f

    /** Smallest popup edge, in dp. */
    const val MIN_SIZE = 56f

    /** Largest popup edge, in dp, so a wide key cannot inflate it. */
    const val MAX_SIZE = 88f

    /** How far the popup's bottom edge overlaps the key top, as a share of the key height. */
    const val OVERLAP_SHARE = 0.15f

    /**
     * The glyph the popup enlarges: the modifier's glyph, else the named key's
     * symbol, else the system key's label (or its lowercased name when the
     * label is blank), else the cap's legend for [on] and [capsLock], falling
     * back to [MacKeyCap.label] when that legend is blank.
     */
    fun legend(cap: MacKeyCap, on: Set<MacModifier> = emptySet(), capsLock: Boolean = false): String =
        cap.modifier?.glyph
            ?: cap.name?.let(::named)
            ?: cap.system
                ?.let { cap.label.ifBlank { it.name.lowercase() } }
            ?: cap.legend(on, capsLock).ifBlank { cap.label }

    /**
     * The when is exhaustive, so a new KeyName fails to compile until it is mapped here or returns
     * null.
     */
    private fun named(name: KeyName): String? = when (name) {
        KeyName.Escape -> "esc"
        KeyName.Lock -> "lock"
        KeyName.Delete -> "\u232B"
        KeyName.Tab -> "\u21E5"
        KeyName.CapsLock -> "\u21EA"
        KeyName.Return -> "\u21A9"
        KeyName.Space -> "space"
        KeyName.Left -> "\u2190"
        KeyName.Right -> "\u2192"
        KeyName.Up -> "\u2191"
        KeyName.Down -> "\u2193"
        // Modifier names are reached by the toggled modifier, not by their name.
        KeyName.Shift, KeyName.Fn, KeyName.Control, KeyName.Option, KeyName.Command -> null
    }

    /**
     * Whether the popup draws its glyph crossed out: the cap is a modifier
     * that is currently in [on].
     */
    fun crossed(cap: MacKeyCap, on: Set<MacModifier>): Boolean =
        cap.modifier?.let { it in on } == true

    /**
     * The glyph's scale inside the popup: sized by the glyph itself rather than
     * one size for all, so a single symbol looms large while a long word
     * (`caps`, `fn caps`) reads rather than overflowing.
     */
    fun legendScale(legend: String): Float = when {
        // Up to two characters draw at full size. Longer words scale as 2.6 / length: four
        // characters give 0.65, capped at 0.55, and eight characters give 0.325, raised to 0.36.
        legend.length <= 2 -> 1f
        // Three characters, such as "esc", use a fixed 0.62, larger than the 0.55 ceiling for
        // longer words.
        legend.length == 3 -> 0.62f
        else -> (2.6f / legend.length).coerceIn(0.36f, 0.55f)
    }

    /** The popup's edge length for a key of [keyWidth]. */
    fun size(keyWidth: Float): Float = (keyWidth * WIDTH_SHARE).coerceIn(MIN_SIZE, MAX_SIZE)

    /**
     * The popup's left edge: centred on the key, clamped so it never leaves the
     * keyboard's horizontal bounds. When the popup is wider than those bounds,
     * it pins to [screenLeft] rather than taking `coerceIn`'s inverted range
     * (which throws at runtime).
     */
    fun left(keyLeft: Float, keyWidth: Float, size: Float, screenLeft: Float, screenRight: Float): Float {
        // Example: a key at 100 that is 40 wide gets a 64 popup, so the centred left edge is 100 +
        // 20 − 32 = 88.
        val centred = keyLeft + keyWidth / 2 - size / 2
        val maxLeft = screenRight - size
        // With bounds 0..60 and a 64 popup, maxLeft is −4, so the popup pins at 0 and spills past
        // the right edge.
        return if (maxLeft < screenLeft) screenLeft else centred.coerceIn(screenLeft, maxLeft)
    }

    /**
     * The popup's top edge: just above the key, overlapping its upper part by
     * [OVERLAP_SHARE] of the key height. It is not clamped at the board top.
     */
    fun top(keyTop: Float, keyHeight: Float, size: Float): Float =
        keyTop + keyHeight * OVERLAP_SHARE - size
}
