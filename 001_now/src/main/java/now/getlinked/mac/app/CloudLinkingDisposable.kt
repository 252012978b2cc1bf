package now.getlinked.mac.app

import androidx.compose.runtime.DisposableEffectResult

/** Turns cloud linking off when the effect leaves. */
internal class CloudLinkingDisposable(private val app: MacApp) : DisposableEffectResult {
    /**
     * Runs on every dispose, with no check whether linking was on.
     */
    override fun dispose() {
        app.cloud.linking(false)
    }
}
