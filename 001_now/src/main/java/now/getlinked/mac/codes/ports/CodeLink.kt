package now.getlinked.mac.codes.ports

import kotlinx.coroutines.flow.StateFlow
import now.getlinked.codes.application.SpottedCode

/**
 * The Mac's code card surface: the spotted codes and the actions taken on them.
 */
interface CodeLink {

    /** Every live spotted code. */
    val codes: StateFlow<List<SpottedCode>>

    /** Copies [code]'s value. */
    fun copy(code: SpottedCode)

    /** Forgets one code (copied, expired or dismissed). */
    fun dismiss(code: SpottedCode)
}
