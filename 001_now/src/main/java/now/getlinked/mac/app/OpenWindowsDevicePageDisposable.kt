package now.getlinked.mac.app

import androidx.compose.runtime.DisposableEffectResult

/**
 * Resets the device page menu state when the effect leaves the composition.
 */
internal class OpenWindowsDevicePageDisposable(
    private val onDevicePage: Boolean,
    private val app: MacApp,
) : DisposableEffectResult {
    /**
     * Marks the device page as closed in the menu if it was open.
     */
    override fun dispose() {
        // onDevicePage is fixed at construction; a false value leaves the menu untouched.
        if (onDevicePage) app.menu.devicePageOpen(false)
    }
}
