package now.getlinked.mac.app

import androidx.compose.runtime.DisposableEffectResult

/** Closes the sharing pages when the effect leaves. */
internal class SharingPagesDisposable(private val app: MacApp) : DisposableEffectResult {
    /**
     * Runs on every dispose, with no check whether any page is open.
     */
    override fun dispose() {
        app.sharingPages.close()
    }
}
