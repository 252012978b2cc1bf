package now.getlinked.devicesharing.ui

/**
 * Events raised by the join prompt.
 */
sealed interface JoinEvent {
    /**
     * These events carry no payload, so each is a single data object instance.
     */
    data object NotNow : JoinEvent
    data object Join : JoinEvent
    data object SignIn : JoinEvent
}
