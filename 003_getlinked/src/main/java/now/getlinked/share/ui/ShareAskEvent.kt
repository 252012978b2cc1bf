/*
 * Four singleton answers to a share-ask, so a when over them can be exhaustive.
 */
package now.getlinked.share.ui

sealed interface ShareAskEvent {
    data object Accept : ShareAskEvent
    data object Decline : ShareAskEvent
    data object AlwaysAccept : ShareAskEvent
    data object Later : ShareAskEvent
}
