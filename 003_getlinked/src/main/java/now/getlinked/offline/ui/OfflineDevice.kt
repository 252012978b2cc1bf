package now.getlinked.offline.ui

import org.jetbrains.compose.resources.DrawableResource

/** A device listed on the offline Link home. */
public data class OfflineDevice(
    val id: String,
    val name: String,
    val icon: DrawableResource,
)
