package now.getlinked.connection.ui

import androidx.compose.ui.graphics.painter.Painter
import now.getlinked.designsystem.components.PendingAction
import now.getlinked.store.domain.Capability
import now.getlinked.store.ui.PaywallLead

/**
 * One button on a device card.
 *
 * @param pending The action in flight for this button, or null.
 * @param busy True while an action is running.
 * @param pro True on a button shown with a PRO mark.
 * @param capability The entitlement [action] requires, or null for a free button.
 * @param lead The feature shown on the paywall for this button.
 */
class CardButton(
    val icon: Painter,
    val caption: String,
    val description: String,
    val action: MenuDeviceAction,
    val active: Boolean,
    val enabled: Boolean,
    val pending: PendingAction? = null,
    val busy: Boolean = false,
    val pro: Boolean = false,
    val capability: Capability? = null,
    val lead: PaywallLead? = null,
)
