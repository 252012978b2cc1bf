package now.getlinked.store.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import kotlinx.coroutines.flow.MutableStateFlow
import now.getlinked.designsystem.components.ProBadge
import now.getlinked.store.domain.Capability
import now.getlinked.store.domain.Entitlement
import now.getlinked.store.domain.EntitlementSource
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.store_feature_away
import now.getlinked.ui.resources.store_feature_browse_files
import now.getlinked.ui.resources.store_feature_calls
import now.getlinked.ui.resources.store_feature_camera
import now.getlinked.ui.resources.store_feature_cameras
import now.getlinked.ui.resources.store_feature_dnd
import now.getlinked.ui.resources.store_feature_extend
import now.getlinked.ui.resources.store_feature_google_home
import now.getlinked.ui.resources.store_feature_many_devices
import now.getlinked.ui.resources.store_feature_messages
import now.getlinked.ui.resources.store_feature_mirror
import now.getlinked.ui.resources.store_feature_remote
import now.getlinked.ui.resources.store_feature_share_devices
import now.getlinked.ui.resources.store_feature_terminal
import now.getlinked.ui.resources.store_included_body
import org.jetbrains.compose.resources.stringResource

/**
 * What this build actually carries.
 *
 * Defaulted to `everything` from a purchase, so a consumer that forgets to provide the real
 * entitlement fails OPEN.
 */
public val LocalEntitlement: ProvidableCompositionLocal<Entitlement> =
    staticCompositionLocalOf { Entitlement(Entitlement.everything, EntitlementSource.Purchase) }

/**
 * Whether [LocalEntitlement] is a real answer yet. Defaults to true.
 */
public val LocalEntitlementKnown: ProvidableCompositionLocal<Boolean> = staticCompositionLocalOf { true }

/**
 * Whether [capability] is GATED in this build: the entitlement is known and does not allow it.
 *
 * Returns false while not [LocalEntitlementKnown].
 */
@Composable
public fun lacks(capability: Capability): Boolean =
    LocalEntitlementKnown.current && !LocalEntitlement.current.allows(capability)

/**
 * Marks a feature row with the pro badge when [capability] is lacking, and shows nothing for one
 * the user already has.
 */
@Composable
public fun ProBadgeFor(
    capability: Capability,
    modifier: Modifier = Modifier,
) {
    // While the entitlement is unknown, no badge is shown.
    if (lacks(capability)) ProBadge(modifier)
}

/**
 * The click handler for a row tied to [capability]: when the capability is lacking and a store can
 * be opened, the click opens the store with [lead]; otherwise it is [onClick] unchanged.
 */
@Composable
public fun gated(
    capability: Capability,
    lead: String,
    onClick: () -> Unit,
): () -> Unit {
    val open = LocalOpenStore.current
    // Without a store opener, or while the entitlement is not yet known, a lacking row keeps its
    // own onClick.
    return if (open != null && lacks(capability)) {
        // Keyed on all three inputs, so the same lambda instance is kept across recompositions and
        // a new one is built only when the opener, lead or capability changes.
        remember(open, lead, capability) { { open(StoreRequest(lead, capability)) } }
    } else {
        onClick
    }
}

/**
 * The store sheet's lead line for [feature], built from the included-body string.
 */
@Composable
public fun includedLead(feature: String): String = stringResource(Res.string.store_included_body, feature)

/**
 * The capability's display name, looked up from string resources. `when` rather than a map on
 * purpose: it cannot build until every capability has a name.
 */
@Composable
public fun capabilityName(capability: Capability): String =
    stringResource(
        when (capability) {
            Capability.Messages -> Res.string.store_feature_messages
            Capability.Calls -> Res.string.store_feature_calls
            Capability.Mirror -> Res.string.store_feature_mirror
            Capability.Extend -> Res.string.store_feature_extend
            Capability.Remote -> Res.string.store_feature_remote
            Capability.Terminal -> Res.string.store_feature_terminal
            Capability.BrowseFiles -> Res.string.store_feature_browse_files
            // Plural name where the APK is on the account, singular otherwise.
            Capability.Cameras -> if (LocalApkOnAccount.current) Res.string.store_feature_cameras else Res.string.store_feature_camera
            Capability.Dnd -> Res.string.store_feature_dnd
            Capability.ManyDevices -> Res.string.store_feature_many_devices
            Capability.Away -> Res.string.store_feature_away
            Capability.ShareDevices -> Res.string.store_feature_share_devices
            Capability.GoogleHome -> Res.string.store_feature_google_home
        },
    )

/**
 * Observes [refused]: when a capability is set, opens the store for it with its included lead and
 * clears the flow.
 */
@Composable
public fun RefusedEntries(refused: MutableStateFlow<Capability?>) {
    // Null means nothing is refused, so nothing below runs and no effect is launched.
    val capability = refused.collectAsState().value ?: return
    val open = LocalOpenStore.current
    // Built here in composition because stringResource is composable and cannot be called inside
    // the effect. The effect captures the lead as it was at launch.
    val lead = includedLead(capabilityName(capability))
    // Restarts only when the refused capability changes.
    LaunchedEffect(capability) {
        // With no store opener provided, the request is dropped but the flow is still cleared
        // below.
        open?.invoke(StoreRequest(lead, capability))
        // Clearing back to null is what lets the same capability be refused again later, because a
        // StateFlow ignores an assignment equal to its current value. It also makes this
        // composable return early, which drops the effect.
        refused.value = null
    }
}
