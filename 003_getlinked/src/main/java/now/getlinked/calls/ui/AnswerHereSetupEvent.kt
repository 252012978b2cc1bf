/*
 * Closed set of user actions for the answer-here setup UI, so a when over them can be exhaustive.
 */
package now.getlinked.calls.ui

sealed interface AnswerHereSetupEvent {
    data class Shown(val shown: Boolean) : AnswerHereSetupEvent

    data object OpenBluetoothSettings : AnswerHereSetupEvent

    data object AllowBluetooth : AnswerHereSetupEvent

    data object AllowMicrophone : AnswerHereSetupEvent
}
