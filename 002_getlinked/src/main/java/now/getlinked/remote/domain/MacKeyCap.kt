package now.getlinked.remote.domain

import now.getlinked.input.domain.MacSystemKey

/**
 * One cap of the Mac keyboard grid: what it sends and what it shows under each modifier combo.
 */
public data class MacKeyCap(
    /** macOS virtual-key code of the keystroke. */
    val code: Int,
    /** The glyph shown with no modifier held. */
    val label: String,
    /** The glyph with Shift held; null when Shift doesn't change it (letters render by case). */
    val shifted: String? = null,
    /** The glyph with Option held, if any. */
    val option: String? = null,
    /** The key's name, if any. */
    val name: KeyName? = null,
    val kind: Kind = Kind.Key,
    /** Set when [kind] is [Kind.Modifier]. */
    val modifier: MacModifier? = null,
    /** A letter: the cap's Shift glyph is the letter's own case, and Caps Lock also uppercases it. */
    val letter: Boolean = false,
    /** Set when this cap is a system key rather than a keystroke. */
    val system: MacSystemKey? = null,
) {
    /** The cap's role: a plain key, a modifier or Caps Lock. */
    public enum class Kind { Key, Modifier, CapsLock }

    /** [label] under the combo held -- Caps Lock uppercases letters like Shift does. */
    public fun legend(on: Set<MacModifier>, capsLock: Boolean): String {
        // Either Shift key counts. Option is checked first, so its glyph wins over Shift and Caps
        // Lock. A cap with no Option glyph falls through to the rules below.
        val shift = MacModifier.LeftShift in on || MacModifier.RightShift in on
        return when {
            (MacModifier.LeftOption in on || MacModifier.RightOption in on) && option != null ->
                option

            // label serves as the uppercase form and is lowercased otherwise. Shift and Caps Lock
            // together still give uppercase rather than cancelling.
            letter -> if (shift || capsLock) label else label.lowercase()

            // Caps Lock leaves non-letters alone; only Shift picks the shifted glyph.
            shift -> shifted ?: label

            else -> label
        }
    }
}
