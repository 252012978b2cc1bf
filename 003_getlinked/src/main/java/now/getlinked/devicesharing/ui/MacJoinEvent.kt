/*
 * Join UI events; only LinkChanged carries data, the link text, and the others are singletons.
 */
package now.getlinked.devicesharing.ui

sealed interface MacJoinEvent {

    data object NotNow : MacJoinEvent

    data object Open : MacJoinEvent

    data object SignIn : MacJoinEvent

    data class LinkChanged(val link: String) : MacJoinEvent

    data object Join : MacJoinEvent
}
