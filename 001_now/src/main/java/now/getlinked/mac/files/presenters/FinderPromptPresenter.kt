package now.getlinked.mac.files.presenters

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import now.getlinked.files.ui.FinderPromptUiState
import now.getlinked.mac.platform.ports.Launcher

/**
 * Asks the user to turn on the Finder extension: opens the Login Items
 * settings while it is off, or Finder once it is on.
 */
class FinderPromptPresenter(
    private val device: StateFlow<String?>,
    private val enabled: StateFlow<Boolean?>,
    private val launcher: Launcher,
    private val close: () -> Unit,
    scope: CoroutineScope
) {
    /** The prompt, following the device and whether the extension is on. */
    val state = combine(device, enabled, ::prompt)
        .stateIn(scope, SharingStarted.Eagerly, prompt(device.value, enabled.value))

    /** Opens either Finder or the Login Items settings, and closes. */
    fun onPrimary() {
        // Reads the state's latest value at click time, so the choice follows the newest device
        // and extension status.
        launcher.open(
            if (state.value.enabled) FinderApp
            else LoginItemsSettings
        )
        close()
    }

    fun onDismiss() = close()

    /**
     * A null enabled means the status is not known yet and counts as off, so the prompt points to
     * the Login Items settings until the extension is seen on.
     */
    private fun prompt(device: String?, enabled: Boolean?) = FinderPromptUiState(
        device = device.orEmpty(),
        enabled = enabled == true
    )

    private companion object {
        /** The Finder application. */
        const val FinderApp = "/System/Library/CoreServices/Finder.app"

        /** The Login Items settings pane. */
        const val LoginItemsSettings =
            "x-apple.systempreferences:com.apple.LoginItems-Settings.extension"
    }
}
