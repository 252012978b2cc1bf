package now.getlinked.terminal.domain

/**
 * The VT500/xterm **escape-sequence** state machine.
 * It is a pure transducer — it holds no screen, only the small mode state below —
 * and it never mutates anything itself: every recognized sequence is reported to
 * a [VtHandler].
 */
class VtParser(private val handler: VtHandler) {

    // ---- the parser's own mode ----
    private var state = GROUND
    private var utfNeed = 0
    private var utfCp = 0
    private var utfMin = 0
    private val params = VtParams()
    private var privateMarker: Char? = null
    private val intermediates = StringBuilder()
    private val osc = StringBuilder()

    /** Feed a chunk of raw terminal bytes. Call in any chunking; state is carried. */
    fun feed(bytes: ByteArray, offset: Int = 0, length: Int = bytes.size - offset) {
        var i = offset
        val end = offset + length
        while (i < end) {
            val b = bytes[i].toInt() and 0xFF
            // A multibyte character split across feed calls resumes here, since utfNeed and utfCp
            // survive between calls.
            if (utfNeed > 0) {
                if ((b and 0xC0) == 0x80) {
                    // Each continuation adds six bits: E2 82 AC gives 0x2, then 0x82, then 0x20AC.
                    utfCp = (utfCp shl 6) or (b and 0x3F)
                    if (--utfNeed == 0) {
                        var cp = utfCp
                        // RFC 3629: reject overlong, surrogate, and > U+10FFFF as REPLACEMENT.
                        if (cp < utfMin || cp in 0xD800..0xDFFF || cp > 0x10FFFF) cp = REPLACEMENT
                        advance(cp)
                    }
                    i++
                    continue
                } else {
                    // Resetting first matters: the byte is reprocessed without i++, and with
                    // utfNeed still set it would loop forever.
                    utfNeed = 0
                    advance(REPLACEMENT) // bad continuation; reprocess this byte as a lead
                    continue
                }
            }
            // Raw bytes 0x80..0x9F become REPLACEMENT here, so C1 controls reach advance only when
            // UTF-8 encoded as C2 80..C2 9F.
            when (b) {
                in 0x00..0x7F -> advance(b)
                in 0xC2..0xDF -> begin(1, b and 0x1F, 0x80)
                in 0xE0..0xEF -> begin(2, b and 0x0F, 0x800)
                in 0xF0..0xF4 -> begin(3, b and 0x07, 0x10000)
                else -> advance(REPLACEMENT) // stray continuation, C0/C1-as-UTF8, F5..FF
            }
            i++
        }
    }

    /** Feed already-formed text through the same path. */
    fun feed(text: String) = feed(text.encodeToByteArray())

    private fun begin(need: Int, bits: Int, min: Int) {
        utfNeed = need; utfCp = bits; utfMin = min
    }

    // ---- the escape state machine. One char at a time. Parameter digits
    //      *accumulate*, so a number may be split across feeds. ----

    /** Reset the per-sequence accumulators (`parser.clear()`). */
    private fun clear() {
        params.reset()
        privateMarker = null
        intermediates.clear()
    }

    private fun intermediatesText(): String =
        if (intermediates.isEmpty()) "" else intermediates.toString()

    /** Leave the current state: a DCS passthrough that ends is unhooked;
     *  a finished OSC string is dispatched. */
    private fun leave() {
        when (state) {
            DCS_PASSTHROUGH -> handler.dcsUnhook()
            OSC_STRING -> {
                val body = osc.toString(); osc.clear(); handler.oscDispatch(body)
            }
        }
    }

    /** Move to [next], running the matching state's entry action. */
    private fun enter(next: Int) {
        leave()
        state = next
        when (next) {
            ESCAPE, CSI_ENTRY, DCS_ENTRY -> clear()
            OSC_STRING -> osc.clear()
        }
    }

    private fun advance(cp: Int) {
        // CAN/SUB ("triggers anywhere") and ESC ("anywhere") take precedence.
        when (cp) {
            // osc is cleared directly instead of via enter, so an unfinished OSC string is
            // discarded rather than dispatched.
            0x18, 0x1A -> { // CAN / SUB: cancel, back to ground
                if (state == DCS_PASSTHROUGH) handler.dcsUnhook()
                osc.clear(); state = GROUND; handler.execute(cp); return
            }
            // Going through enter runs leave, so ESC ends a pending OSC or DCS; for ESC \ the
            // backslash then reaches escDispatch.
            0x1B -> { enter(ESCAPE); return } // ESC
        }
        // A C1 control (U+0080–U+009F) is handled at once, whatever the state.
        if (cp in 0x80..0x9F) {
            when (cp) {
                0x90 -> enter(DCS_ENTRY)     // DCS
                0x9B -> enter(CSI_ENTRY)     // CSI
                // Like ESC, ST dispatches a pending OSC string or unhooks a DCS through leave.
                0x9C -> enter(GROUND)        // ST
                0x9D -> enter(OSC_STRING)    // OSC
                0x98, 0x9E, 0x9F -> enter(SOS_PM_APC)
                else -> { enter(GROUND); handler.execute(cp) } // IND/NEL/RI/…
            }
            return
        }

        val c0 = cp < 0x20
        when (state) {
            GROUND -> if (c0) handler.execute(cp) else if (cp != 0x7F) handler.print(cp)

            ESCAPE -> when {
                c0 -> handler.execute(cp)
                cp == 0x7F -> Unit // ignored in escape
                cp in 0x20..0x2F -> { intermediates.append(cp.toChar()); state = ESCAPE_INTERMEDIATE }
                cp == '['.code -> enter(CSI_ENTRY)
                cp == ']'.code -> enter(OSC_STRING)
                cp == 'P'.code -> enter(DCS_ENTRY)
                // SOS / PM / APC (ESC X, ESC ^, ESC _)
                cp == 'X'.code || cp == '^'.code || cp == '_'.code -> enter(SOS_PM_APC)
                else -> { state = GROUND; if (cp in 0x30..0x7E) handler.escDispatch("", cp.toChar()) }
            }

            ESCAPE_INTERMEDIATE -> when {
                c0 -> handler.execute(cp)
                cp == 0x7F -> Unit // ignored
                cp in 0x20..0x2F -> intermediates.append(cp.toChar())
                cp in 0x30..0x7E -> { state = GROUND; handler.escDispatch(intermediatesText(), cp.toChar()) }
                else -> state = GROUND // to ground
            }

            CSI_ENTRY, CSI_PARAM -> when {
                c0 -> handler.execute(cp)
                cp == 0x7F -> Unit
                cp in 0x30..0x39 -> { params.digit(cp - 0x30); state = CSI_PARAM }
                cp == ':'.code || cp == ';'.code -> { params.separator(cp == ':'.code); state = CSI_PARAM }
                // A marker is kept only as the first parameter byte; one appearing later sends the
                // whole sequence to CSI_IGNORE.
                cp in 0x3C..0x3F -> { if (state == CSI_ENTRY) { privateMarker = cp.toChar(); state = CSI_PARAM } else state = CSI_IGNORE }
                cp in 0x20..0x2F -> { intermediates.append(cp.toChar()); state = CSI_INTERMEDIATE }
                cp in 0x40..0x7E -> csiDispatch(cp)
                else -> state = CSI_IGNORE
            }

            CSI_INTERMEDIATE -> when {
                c0 -> handler.execute(cp)
                cp == 0x7F -> Unit
                cp in 0x20..0x2F -> intermediates.append(cp.toChar())
                cp in 0x40..0x7E -> csiDispatch(cp)
                else -> state = CSI_IGNORE
            }

            CSI_IGNORE -> when {
                c0 -> handler.execute(cp)
                cp == 0x7F -> Unit // ignored
                cp in 0x40..0x7E -> state = GROUND
                // C1 has already returned above, so this covers only 0x20..0x3F.
                cp < 0xA0 -> Unit // parameter / intermediate bytes: ignored
                else -> state = GROUND // back to ground, not an execute
            }

            DCS_ENTRY, DCS_PARAM -> when {
                // Unlike CSI, controls inside a DCS header are dropped, not executed.
                c0 || cp == 0x7F -> Unit // IGNORE
                cp in 0x30..0x39 -> { params.digit(cp - 0x30); state = DCS_PARAM }
                cp == ':'.code || cp == ';'.code -> { params.separator(cp == ':'.code); state = DCS_PARAM }
                cp in 0x3C..0x3F -> { if (state == DCS_ENTRY) { privateMarker = cp.toChar(); state = DCS_PARAM } else state = DCS_IGNORE }
                cp in 0x20..0x2F -> { intermediates.append(cp.toChar()); state = DCS_INTERMEDIATE }
                cp in 0x40..0x7E -> dcsHook(cp)
                else -> state = DCS_IGNORE
            }

            DCS_INTERMEDIATE -> when {
                c0 || cp == 0x7F -> Unit // IGNORE
                cp in 0x20..0x2F -> intermediates.append(cp.toChar())
                cp in 0x40..0x7E -> dcsHook(cp)
                else -> state = DCS_IGNORE
            }

            // Everything except DEL is forwarded, C0 included; only ESC, ST, a C1 control or
            // CAN/SUB end the passthrough.
            DCS_PASSTHROUGH -> if (cp != 0x7F) handler.dcsPut(cp)

            SOS_PM_APC -> Unit // SOS/PM/APC string: swallowed

            OSC_STRING -> when {
                cp == 0x07 -> enter(GROUND) // BEL terminates (xterm)
                // Past MAX_OSC, characters are dropped, yet the string still dispatches on its
                // terminator; C0 other than BEL is dropped.
                !c0 && osc.length < MAX_OSC -> appendCodepoint(osc, cp).let {}
            }

            DCS_IGNORE -> Unit
        }
    }

    /** CSI final byte: finish parameters, dispatch, back to ground. */
    private fun csiDispatch(final: Int) {
        // The handler receives the shared params object, which is reset when the next sequence
        // begins, so it is valid only during the call.
        state = GROUND
        params.finish()
        handler.csiDispatch(params, privateMarker, intermediatesText(), final.toChar())
    }

    /** DCS hook: finish parameters, then enter passthrough. */
    private fun dcsHook(final: Int) {
        state = DCS_PASSTHROUGH
        params.finish()
        handler.dcsHook(params, privateMarker, intermediatesText(), final.toChar())
    }

    private companion object {
        const val REPLACEMENT = 0xFFFD
        const val MAX_OSC = 64 * 1024
        const val GROUND = 0
        const val ESCAPE = 1
        const val ESCAPE_INTERMEDIATE = 2
        const val CSI_ENTRY = 3
        const val CSI_PARAM = 4
        const val CSI_INTERMEDIATE = 5
        const val CSI_IGNORE = 6
        const val DCS_ENTRY = 7
        const val DCS_PARAM = 8
        const val DCS_INTERMEDIATE = 9
        const val DCS_PASSTHROUGH = 10
        const val DCS_IGNORE = 11
        const val OSC_STRING = 12
        const val SOS_PM_APC = 13
    }
}
