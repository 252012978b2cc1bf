/*
 * Resolves an app icon from a list of candidate bundle ids and a name; NONE answers null for every
 * input.
 */
package now.getlinked.notifications.ports

import now.getlinked.notifications.domain.AppIconImage

public interface MacAppIcons {

    public fun icon(bundleIds: List<String>, name: String): AppIconImage?

    public companion object {
        public val NONE: MacAppIcons = object : MacAppIcons {
            override fun icon(bundleIds: List<String>, name: String): AppIconImage? = null
        }
    }
}
