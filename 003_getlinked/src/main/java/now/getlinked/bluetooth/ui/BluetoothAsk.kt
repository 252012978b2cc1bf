/*
 * Immutable ask progress: busy and waiting flags, an optional failure, and dismissal, all off by
 * default.
 */
package now.getlinked.bluetooth.ui

import now.getlinked.access.domain.AskFailure

data class BluetoothAsk(
    val busy: Boolean = false,
    val waiting: Boolean = false,
    val failure: AskFailure? = null,
    val dismissed: Boolean = false,
)
