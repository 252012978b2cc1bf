package now.getlinked.link.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import now.getlinked.designsystem.Feature
import now.getlinked.store.domain.Capability
import now.getlinked.store.ui.capabilityName
import now.getlinked.store.ui.gated
import now.getlinked.store.ui.includedLead
import now.getlinked.store.ui.lacks

/**
 * Without a connected phone, pro stays false, so enabled follows allowed alone and no badge
 * appears.
 */
@Composable
private fun RowScope.ProFeatureButton(
    feature: Feature,
    label: String,
    capability: Capability,
    connected: PhoneLinkStatus.Connected?,
    allowed: Boolean,
    onClick: () -> Unit,
) {
    // The capability is only checked while a phone is connected
    val pro = if (connected != null) lacks(capability) else false
    // A lacking capability enables the button whatever allowed is, so the click still reaches
    // gated.
    FeatureButton(
        feature = feature,
        label = label,
        enabled = allowed || pro,
        badge =
            if (pro) {
                { ProBadge() }
            } else {
                null
            },
        modifier = gated(capability, capability.capabilityName().includedLead(), onClick),
    )
}
