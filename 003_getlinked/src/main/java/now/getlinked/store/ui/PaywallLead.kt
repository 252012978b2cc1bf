/*
 * Each PaywallLead entry ties a paywall entry point to a Capability, a Feature and three string
 * resources (title, headline, tick). The composable helpers below turn a lead into a StoreRequest,
 * check the lead's capability through lacks, and pick the tap handler or badge from that
 * capability. gated resolves the store opener from LocalOpenStore and builds the request before it
 * decides where a tap goes.
 */
package now.getlinked.store.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import now.getlinked.designsystem.Feature
import now.getlinked.store.domain.Capability
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.store_lead_mac_on_tv
import now.getlinked.ui.resources.store_lead_play_on_tv
import now.getlinked.ui.resources.store_lead_see_the_tv
import now.getlinked.ui.resources.store_lead_share_devices
import now.getlinked.ui.resources.store_lead_show_on_tv
import now.getlinked.ui.resources.store_lead_tv_away
import now.getlinked.ui.resources.store_paywall_headline_mac_on_tv
import now.getlinked.ui.resources.store_paywall_headline_play_on_tv
import now.getlinked.ui.resources.store_paywall_headline_see_the_tv
import now.getlinked.ui.resources.store_paywall_headline_share_devices
import now.getlinked.ui.resources.store_paywall_headline_show_on_tv
import now.getlinked.ui.resources.store_paywall_headline_tv_away
import now.getlinked.ui.resources.store_paywall_tick_play_on_tv
import now.getlinked.ui.resources.store_paywall_tick_see_the_tv
import now.getlinked.ui.resources.store_paywall_tick_share_devices
import now.getlinked.ui.resources.store_paywall_tick_show_on_tv
import now.getlinked.ui.resources.store_paywall_tick_tv_away
import now.getlinked.ui.resources.store_tick_mac_on_tv
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource

/**
 * The feature a user opened the paywall from, with the title, headline and tick shown for it.
 */
enum class PaywallLead(
    /** The capability this lead speaks to. */
    val capability: Capability,
    /** The feature it links into. */
    internal val feature: Feature,
    internal val title: StringResource,
    internal val headline: StringResource,
    internal val tick: StringResource,
) {
    /**
     * MacOnTv pairs Capability.Extend with Feature.Extend, and its tick key is
     * store_tick_mac_on_tv.
     */
    MacOnTv(
        capability = Capability.Extend,
        feature = Feature.Extend,
        title = Res.string.store_lead_mac_on_tv,
        headline = Res.string.store_paywall_headline_mac_on_tv,
        tick = Res.string.store_tick_mac_on_tv,
    ),
    /**
     * ShareDevices is the one entry that of() can return; its feature is Feature.RemoteScreen.
     */
    ShareDevices(
        capability = Capability.ShareDevices,
        feature = Feature.RemoteScreen,
        title = Res.string.store_lead_share_devices,
        headline = Res.string.store_paywall_headline_share_devices,
        tick = Res.string.store_paywall_tick_share_devices,
    ),
    /**
     * TvAway pairs Capability.Away with Feature.Away.
     */
    TvAway(
        capability = Capability.Away,
        feature = Feature.Away,
        title = Res.string.store_lead_tv_away,
        headline = Res.string.store_paywall_headline_tv_away,
        tick = Res.string.store_paywall_tick_tv_away,
    ),
    /**
     * ShowOnTv, SeeTheTv and PlayOnTv all use Capability.Mirror and Feature.Mirror and differ only
     * in their strings, so Mirror alone cannot single out one of them.
     */
    ShowOnTv(
        capability = Capability.Mirror,
        feature = Feature.Mirror,
        title = Res.string.store_lead_show_on_tv,
        headline = Res.string.store_paywall_headline_show_on_tv,
        tick = Res.string.store_paywall_tick_show_on_tv,
    ),
    SeeTheTv(
        capability = Capability.Mirror,
        feature = Feature.Mirror,
        title = Res.string.store_lead_see_the_tv,
        headline = Res.string.store_paywall_headline_see_the_tv,
        tick = Res.string.store_paywall_tick_see_the_tv,
    ),
    PlayOnTv(
        capability = Capability.Mirror,
        feature = Feature.Mirror,
        title = Res.string.store_lead_play_on_tv,
        headline = Res.string.store_paywall_headline_play_on_tv,
        tick = Res.string.store_paywall_tick_play_on_tv,
    );

    /**
     * of() maps back from a capability, the reverse of the capability property.
     */
    companion object {
        /** Only [Capability.ShareDevices] maps to a lead; every other capability gives `null`. */
        fun of(capability: Capability?): PaywallLead? = when (capability) {
            // Example: of(Capability.Mirror), of(Capability.Extend), of(Capability.Away) and
            // of(null) all fall to else and give null.
            Capability.ShareDevices -> ShareDevices
            else -> null
        }
    }
}

/** The display name of [lead]'s title. */
@Composable
internal fun leadName(lead: PaywallLead) = stringResource(lead.title)

/**
 * The request's lead text comes from includedLead applied to the localized title, so this must run
 * inside composition and is rebuilt on each recomposition.
 */
@Composable
internal fun storeRequest(lead: PaywallLead): StoreRequest =
    StoreRequest(
        lead = includedLead(leadName(lead)),
        capability = lead.capability,
        paywallLead = lead,
    )

/**
 * Delegates to the capability overload, so leads sharing Capability.Mirror always give the same
 * answer.
 */
@Composable
internal fun lacks(lead: PaywallLead): Boolean = lacks(lead.capability)

/** The `Pro` chip for the capability behind `lead`. */
@Composable
fun ProBadgeFor(
    lead: PaywallLead,
    modifier: Modifier = Modifier,
) = ProBadgeFor(lead.capability, modifier)

/**
 * Routes a tap on something `lead` gates, to the storefront when the capability is missing, or
 * to [onClick] when you already have it or no host store is wired here.
 */
@Composable
fun gated(
    lead: PaywallLead,
    onClick: () -> Unit,
): () -> Unit {
    // Null when no opener is provided in this composition.
    val open = LocalOpenStore.current
    // Built on every composition, even when onClick ends up being returned.
    val request = storeRequest(lead)
    // lacks(lead) is evaluated only when an opener is present, because && short-circuits.
    return if (open != null && lacks(lead)) {
        // Keyed on open and request, so the same lambda instance is returned across recompositions
        // until either key changes.
        remember(open, request) { { open(request) } }
    } else {
        onClick
    }
}

/** An upgrade button for `lead`. */
@Composable
fun UpgradeButton(
    lead: PaywallLead,
    modifier: Modifier = Modifier,
) {
    // Only request.lead is used from the request; the capability and lead are passed straight from
    // lead.
    val request = storeRequest(lead)
    now.getlinked.store.ui.UpgradeButton(request.lead, lead.capability, modifier, lead)
}
