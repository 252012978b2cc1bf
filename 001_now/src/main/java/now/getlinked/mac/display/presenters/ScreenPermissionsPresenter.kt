package now.getlinked.mac.display.presenters

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

import now.getlinked.display.ui.ScreenPermissionsUiState
import now.getlinked.mac.display.ports.ScreenPermissions
import now.getlinked.mac.platform.ports.Launcher

/** What screen sharing needs before it can start, read out and pointed at, never granted from
 * here. */
class ScreenPermissionsPresenter(
    private val permissions: ScreenPermissions,
    private val launcher: Launcher,
    private val close: () -> Unit,
) {
    /**
     * Read once at construction. It changes only through recheck, so a switch flipped in System
     * Settings stays unseen until then.
     */
    private val mutableState = MutableStateFlow(read())

    val state: StateFlow<ScreenPermissionsUiState> = mutableState.asStateFlow()

    /** Whether Screen Recording is still missing. */
    val needed: Boolean
        get() = !permissions.canRecordScreen()

    /** Reads the permissions anew. */
    fun recheck() {
        mutableState.value = read()
    }

    /** Asks for Screen Recording and opens the pane where its switch lives. */
    fun onOpenScreenRecording() {
        // Asks first, then opens the pane where the user grants the permission.
        permissions.requestScreenRecording()
        launcher.open("x-apple.systempreferences:com.apple.preference.security?Privacy_ScreenCapture")
    }

    /** Asks for Accessibility and opens the pane where its switch lives. */
    fun onOpenAccessibility() {
        permissions.requestControl()
        launcher.open("x-apple.systempreferences:com.apple.preference.security?Privacy_Accessibility")
    }

    fun onClose() = close()

    private fun read(): ScreenPermissionsUiState =
        ScreenPermissionsUiState(
            permissions.canRecordScreen(),
            permissions.canControlMac(),
        )
}
