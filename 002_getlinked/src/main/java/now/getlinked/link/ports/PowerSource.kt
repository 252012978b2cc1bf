package now.getlinked.link.ports

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** Whether the host is on power. The library knows nothing about
 *  batteries or chargers; the host reports it.
 *
 *  [Always] reports being on power all the time. */
interface PowerSource {
    /**
     * Collectors see each change the host reports.
     */
    val onPower: StateFlow<Boolean>

    companion object {
        val Always: PowerSource = object : PowerSource {
            // Fixed at true; this flow never changes.
            override val onPower: StateFlow<Boolean> = MutableStateFlow(true).asStateFlow()
        }
    }
}
