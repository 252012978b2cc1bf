/*
 * Immutable UI state that pairs identifiers with a hands-free check result.
 */
package now.getlinked.calls.ui

import now.getlinked.calls.domain.HandsFreeCheck
import now.getlinked.calls.domain.HandsFreeSetup

data class AnswerHereSetupUiState(
    val id: String,
    val phone: String,
    val bluetoothName: String,
    val check: HandsFreeCheck,
) {
    /**
     * Recomputed on every read, so it always follows check, even after copy.
     */
    val setup: HandsFreeSetup get() = HandsFreeSetup.of(check)
}
