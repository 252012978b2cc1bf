package now.getlinked.terminal.domain

/**
 * Callbacks driven by a VT escape-sequence parser.
 */
interface VtHandler {
    /** A printable codepoint to place on the grid. */
    fun print(codepoint: Int)

    /** A C0 control character: LF, CR, BS, TAB, BEL, etc. */
    fun execute(code: Int)

    /** A complete CSI sequence. */
    fun csiDispatch(params: VtParams, privateMarker: Char?, intermediates: String, finalChar: Char)

    /** A complete ESC sequence. */
    fun escDispatch(intermediates: String, finalChar: Char)

    /** A completed OSC string. */
    fun oscDispatch(data: String)

    /** A DCS sequence has started. */
    fun dcsHook(
        params: VtParams,
        privateMarker: Char?,
        intermediates: String,
        c: Char,
    ) {
    }

    /** A codepoint of the current DCS sequence's data. */
    fun dcsPut(codepoint: Int) {}

    /** The current DCS sequence ended. */
    fun dcsUnhook() {}
}
