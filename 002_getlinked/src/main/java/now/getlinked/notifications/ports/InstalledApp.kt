package now.getlinked.notifications.ports

import now.getlinked.notifications.domain.AppIconKey

/** Who an icon belongs to: which app, and what it is called. */
public data class InstalledApp(val key: AppIconKey, val name: String)
