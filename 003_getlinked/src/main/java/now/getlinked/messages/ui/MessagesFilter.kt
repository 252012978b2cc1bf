/*
 * Closed set of filters, five singletons plus App carrying an app string, so a when over it can be
 * exhaustive.
 */
package now.getlinked.messages.ui

sealed interface MessagesFilter {
    data object All: MessagesFilter
    data object Unread: MessagesFilter
    data object Calls: MessagesFilter
    data object Drafts: MessagesFilter
    data object OtherApps: MessagesFilter
    data class App(val app: String): MessagesFilter
}
