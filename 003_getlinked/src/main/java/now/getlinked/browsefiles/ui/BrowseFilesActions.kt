/*
 * Dispatches each browsing-window event to one BrowseClient call, so the window only sends events
 * while the client keeps the state. Opening an entry branches: a folder is entered by name, and
 * any other entry has its selection toggled.
 */
package now.getlinked.browsefiles.ui

import now.getlinked.browsefiles.application.BrowseClient

/**
 * The back callback is used only for the Back event, and only when up() returns false.
 */
fun BrowseClient.on(event: BrowseFilesEvent, back: () -> Unit) {
    when (event) {
        // Goes up a folder; at the top leaves the window.
        BrowseFilesEvent.Back -> if (!up()) back()
        BrowseFilesEvent.Refresh -> refresh()
        is BrowseFilesEvent.Crumb -> crumb(event.depth)
        is BrowseFilesEvent.Open -> if (event.entry.folder) openFolder(event.entry.name) else toggle(event.entry.name)
        is BrowseFilesEvent.Toggle -> toggle(event.name)
        BrowseFilesEvent.SelectAll -> selectAll()
        is BrowseFilesEvent.Filter -> filter(event.query)
        is BrowseFilesEvent.Sort -> sort(event.sort)
        BrowseFilesEvent.ClearSelection -> clearSelection()
        BrowseFilesEvent.Download -> download()
        BrowseFilesEvent.ConfirmDownload -> confirm()
        BrowseFilesEvent.DismissConfirm -> dismissConfirm()
        BrowseFilesEvent.Cancel -> cancel()
        BrowseFilesEvent.Ask -> ask()
        is BrowseFilesEvent.OutcomeShown -> outcomeShown(event.key)
    }
}
