package now.getlinked.mac.app

/**
 * Lets the Files presenter attend to the Files window.
 */
internal class FilesAttendAction(
    private val app: MacApp,
) {
    /**
     * Suspends, so callers must invoke it from a coroutine scope.
     */
    suspend operator fun invoke() {
        app.filesPresenter.attend()
    }
}
