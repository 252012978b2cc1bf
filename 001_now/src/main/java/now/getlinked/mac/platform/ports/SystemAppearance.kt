package now.getlinked.mac.platform.ports

import kotlinx.coroutines.flow.StateFlow

interface SystemAppearance {
    /**
     * True while the system appearance is dark, null while unknown (off macOS); a StateFlow always holds a current value for new
     * collectors.
     */
    val dark: StateFlow<Boolean?>
}
