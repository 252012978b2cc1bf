package now.getlinked.settings.ui

import now.getlinked.designsystem.Feature
import now.getlinked.store.domain.Capability
import now.getlinked.store.ui.PaywallLead
import org.jetbrains.compose.resources.DrawableResource

/** One grid tile. */
internal data class MacTile(
    val feature: Feature,
    val label: String,
    val state: String,
    val enabled: Boolean,
    val onClick: () -> Unit,
    val icon: DrawableResource,
    val running: Boolean = false,
    val busy: Boolean = false,
    val onCancel: (() -> Unit)? = null,
    val pro: Boolean = false,
    val capability: Capability = Capability.Extend,
    val lead: PaywallLead? = null,
    /** The user can't turn this on, so the tile is shown locked. */
    val locked: Boolean = false,
    /** A reason shown as a tag on the tile. */
    val tag: String? = null,
)
