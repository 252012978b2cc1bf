/*
 * Looks up app icons by app id and display name, accepts batch requests for icons, and exposes a
 * revision counter as observable state.
 */
package now.getlinked.notifications.ports

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

import now.getlinked.notifications.domain.AppIconImage

public interface AppIcons {

    public val revision: StateFlow<Int>

    public fun icon(app: String, appName: String): AppIconImage?

    /** Requests icons for the given apps, keyed by app id with their names. */
    public fun ask(apps: Map<String, String>)

    public companion object {
        public val NONE: AppIcons = object : AppIcons {
            // Held in a MutableStateFlow that nothing here updates, so the revision for NONE stays
            // at 0.
            override val revision: StateFlow<Int> = MutableStateFlow(0)
            override fun icon(app: String, appName: String): AppIconImage? = null
            override fun ask(apps: Map<String, String>) = Unit
        }
    }
}
