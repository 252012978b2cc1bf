package now.getlinked.mac.app

import androidx.compose.runtime.DisposableEffectResult

/** Closes the cameras page when the effect leaves, if it was open. */
internal class CamerasDisposable(private val camerasOpen: Boolean, private val app: MacApp) : DisposableEffectResult {
    /**
     * camerasOpen is fixed at construction, so an open after that isn't seen here.
     */
    override fun dispose() {
        if (camerasOpen) app.camerasPage.closed()
    }
}
