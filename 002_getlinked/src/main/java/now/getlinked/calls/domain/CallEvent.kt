package now.getlinked.calls.domain

/** A button pressed on a call card. */
sealed interface CallEvent {
    data object Answer : CallEvent
    data object Decline : CallEvent
    data object HangUp : CallEvent
    data object Silence : CallEvent
    data class MuteChanged(val muted: Boolean) : CallEvent
    /** The position of the chosen route in the card's list. */
    data class RouteSelected(val index: Int) : CallEvent
    data object AnswerHere : CallEvent
    data object SetUpAnswerHere : CallEvent
    data object MoveToPhone : CallEvent
    data object Hide : CallEvent
}
