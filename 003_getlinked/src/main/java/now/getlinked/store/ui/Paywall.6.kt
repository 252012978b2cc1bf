package now.getlinked.store.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import now.getlinked.designsystem.Feature
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.tone
import now.getlinked.store.domain.Capability
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.store_hero_title
import now.getlinked.ui.resources.store_paywall_headline_away
import now.getlinked.ui.resources.store_paywall_headline_share_devices
import now.getlinked.ui.resources.store_paywall_headline_google_home
import now.getlinked.ui.resources.store_paywall_headline_remote
import now.getlinked.ui.resources.store_paywall_headline_terminal
import now.getlinked.ui.resources.store_paywall_headline_browse_files
import now.getlinked.ui.resources.store_paywall_headline_cameras
import now.getlinked.ui.resources.store_paywall_headline_calls
import now.getlinked.ui.resources.store_paywall_headline_mirror
import now.getlinked.ui.resources.store_paywall_headline_extend
import now.getlinked.ui.resources.store_paywall_headline_dnd
import now.getlinked.ui.resources.store_paywall_headline_many_devices
import now.getlinked.ui.resources.store_paywall_headline_messages
import now.getlinked.ui.resources.store_paywall_tick_remote
import now.getlinked.ui.resources.store_paywall_tick_terminal
import now.getlinked.ui.resources.store_paywall_tick_cameras
import now.getlinked.ui.resources.store_paywall_tick_calls
import now.getlinked.ui.resources.store_tick_away
import now.getlinked.ui.resources.store_tick_share_devices
import now.getlinked.ui.resources.store_tick_google_home
import now.getlinked.ui.resources.store_tick_remote
import now.getlinked.ui.resources.store_tick_terminal
import now.getlinked.ui.resources.store_tick_browse_files
import now.getlinked.ui.resources.store_tick_cameras
import now.getlinked.ui.resources.store_tick_calls
import now.getlinked.ui.resources.store_tick_mirror
import now.getlinked.ui.resources.store_tick_extend
import now.getlinked.ui.resources.store_tick_dnd
import now.getlinked.ui.resources.store_paywall_tick_many_devices
import now.getlinked.ui.resources.store_tick_messages
import now.getlinked.ui.resources.store_save
import now.getlinked.ui.resources.store_paywall_sale_off
import now.getlinked.ui.resources.store_offer_annual
import now.getlinked.ui.resources.store_offer_monthly
import now.getlinked.ui.resources.store_offer_weekly
import now.getlinked.ui.resources.store_offer_once
import now.getlinked.ui.resources.store_plan_save_percent
import now.getlinked.ui.resources.store_sheet_hero_away
import now.getlinked.ui.resources.store_paywall_tick_away
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.pluralStringResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

// Shows the best saving among the offers; nothing when no offer has one.
@Composable
private fun GoldSaleChip(cards: List<OfferCardUiState>) {
    val spacing = LinkTheme.spacing
    // Cards without a saving are skipped. If none is left, maxOrNull gives null and the chip is
    // not drawn at all.
    val most = cards.mapNotNull(OfferCardUiState::savePercent).maxOrNull() ?: return
    val gold = tone(Feature.Pro)
    Surface(
        modifier = Modifier.testTag("e2e:store.sale"),
        shape = LinkTheme.shapes.pill,
        color = gold.container,
        contentColor = gold.content,
    ) {
        // The first count chooses the plural form and the second fills in the number. Both are the
        // same best percentage, for example 40 and 40.
        Text(
            text = pluralStringResource(Res.plurals.store_plan_save_percent, most, most),
            modifier = Modifier.padding(horizontal = spacing.space3, vertical = spacing.space1),
            style = LinkTheme.typography.labelMedium,
        )
    }
}

@Composable
private fun saleTag(card: OfferCardUiState): String? {
    // An offer without a saving gets no tag.
    val percent = card.savePercent ?: return null
    // A one-time purchase uses the save wording, while recurring periods use the sale-off wording.
    // The percentage is the same in both.
    return if (card.period == OfferPeriod.Once) {
        stringResource(Res.string.store_save, percent)
    } else {
        stringResource(Res.string.store_paywall_sale_off, percent)
    }
}

@Composable
private fun headline(capability: Capability?): String = when (capability) {
    // With no capability tapped, as when entering from an offer card, the general store title is
    // shown.
    null -> stringResource(Res.string.store_hero_title)
    Capability.Away -> stringResource(Res.string.store_paywall_headline_away)
    Capability.ShareDevices -> stringResource(Res.string.store_paywall_headline_share_devices)
    Capability.GoogleHome -> stringResource(Res.string.store_paywall_headline_google_home)
    Capability.Remote -> stringResource(Res.string.store_paywall_headline_remote)
    Capability.Terminal -> stringResource(Res.string.store_paywall_headline_terminal)
    Capability.BrowseFiles -> stringResource(Res.string.store_paywall_headline_browse_files)
    Capability.Cameras -> stringResource(Res.string.store_paywall_headline_cameras)
    Capability.Calls -> stringResource(Res.string.store_paywall_headline_calls)
    Capability.Mirror -> stringResource(Res.string.store_paywall_headline_mirror)
    Capability.Extend -> stringResource(Res.string.store_paywall_headline_extend)
    Capability.Dnd -> stringResource(Res.string.store_paywall_headline_dnd)
    Capability.ManyDevices -> stringResource(Res.string.store_paywall_headline_many_devices)
    Capability.Messages -> stringResource(Res.string.store_paywall_headline_messages)
}

/** The lead-bullet wording for the tapped capability, the plain bullet otherwise. */
private fun tick(capability: Capability, lead: Boolean): StringResource = if (lead) leadTick(capability) else tick(capability)

/** Capabilities with their own lead-bullet wording; the rest fall back to the plain bullet. */
private fun leadTick(capability: Capability): StringResource = when (capability) {
    Capability.Remote -> Res.string.store_paywall_tick_remote
    Capability.Terminal -> Res.string.store_paywall_tick_terminal
    Capability.Cameras -> Res.string.store_paywall_tick_cameras
    Capability.Calls -> Res.string.store_paywall_tick_calls
    else -> tick(capability)
}

/**
 * This mapping has no else branch, so adding a Capability value stops compilation until it is
 * mapped here, in headline and in feature.
 */
private fun tick(capability: Capability): StringResource = when (capability) {
    Capability.Away -> Res.string.store_tick_away
    Capability.ShareDevices -> Res.string.store_tick_share_devices
    Capability.GoogleHome -> Res.string.store_tick_google_home
    Capability.Remote -> Res.string.store_tick_remote
    Capability.Terminal -> Res.string.store_tick_terminal
    Capability.BrowseFiles -> Res.string.store_tick_browse_files
    Capability.Cameras -> Res.string.store_tick_cameras
    Capability.Calls -> Res.string.store_tick_calls
    Capability.Mirror -> Res.string.store_tick_mirror
    Capability.Extend -> Res.string.store_tick_extend
    Capability.Dnd -> Res.string.store_tick_dnd
    Capability.ManyDevices -> Res.string.store_paywall_tick_many_devices
    Capability.Messages -> Res.string.store_tick_messages
}

/**
 * The bullets under [headline]: the tapped capability's own line first, then the other
 * highlights in their usual order, up to three lines in all.
 * A [paywallLead] replaces the capability's own line with its own tick.
 */
fun ticks(capability: Capability?, paywallLead: PaywallLead? = null): List<StringResource> {
    // A lead's capability wins over the tapped one, so its bullet is the only one dropped from the
    // highlights even when the two differ.
    val featured = paywallLead?.capability ?: capability
    val shown = listOfNotNull(featured)
    val highlights = PaywallHighlights
        .filterNot { it == featured }
        .take(3 - shown.size)
        .map { tick(it, lead = false) }
    val lead = when {
        // The lead's own tick replaces the capability's lead wording, and leadTick is not
        // consulted.
        paywallLead != null -> listOf(paywallLead.tick)
        featured != null -> listOf(tick(featured, lead = true))
        else -> emptyList()
    }
    return lead + highlights
}

// Label for the plan's billing period; a plan without one uses its own title.
@Composable
fun offerKind(card: OfferCardUiState): String = when (card.period) {
    OfferPeriod.Year -> stringResource(Res.string.store_offer_annual)
    OfferPeriod.Month -> stringResource(Res.string.store_offer_monthly)
    OfferPeriod.Week -> stringResource(Res.string.store_offer_weekly)
    OfferPeriod.Once -> stringResource(Res.string.store_offer_once)
    // Other has no fixed label, so it depends on the offer's own title.
    OfferPeriod.Other -> card.title
}

/** The design-system feature whose tile stands for this capability. */
fun Capability.feature(): Feature = when (this) {
    Capability.Away -> Feature.Away
    // ShareDevices and Remote share the RemoteScreen tile, so this mapping cannot be reversed to
    // get a single capability back.
    Capability.ShareDevices -> Feature.RemoteScreen
    Capability.GoogleHome -> Feature.Sound
    Capability.Remote -> Feature.RemoteScreen
    Capability.Terminal -> Feature.Terminal
    Capability.BrowseFiles -> Feature.BrowseFiles
    Capability.Cameras -> Feature.Cameras
    Capability.Calls -> Feature.Calls
    Capability.Mirror -> Feature.Mirror
    Capability.Extend -> Feature.Extend
    Capability.Dnd -> Feature.DoNotDisturb
    Capability.ManyDevices -> Feature.ManyDevices
    Capability.Messages -> Feature.Texts
}

@Preview
@Composable
private fun FromScreenFeaturePreview() {
    PreviewTheme { Paywall(entry = PaywallEntry.FromScreenFeature, capability = Capability.Remote) }
}

@Preview
@Composable
private fun FromScreenFeatureLeadPreview() {
    PreviewTheme {
        // The lead names the same capability as the entry, so its tick leads the bullets in place
        // of the plain Away one.
        Paywall(
            entry = PaywallEntry.FromScreenFeature,
            capability = Capability.Away,
            paywallLead = PaywallLead(
                capability = Capability.Away,
                sheetTag = "store-sheet-away",
                hero = Res.string.store_sheet_hero_away,
                tick = Res.string.store_paywall_tick_away,
            ),
        )
    }
}

@Preview
@Composable
private fun FromOfferEntryPreview() {
    // When there are no preview cards, this preview renders nothing instead of a paywall without a
    // tapped offer.
    val card = previewCards?.firstOrNull() ?: return
    PreviewTheme { Paywall(entry = PaywallEntry.FromOfferCard, capability = null, tappedOffer = card) }
}

@Preview
@Composable
private fun PurchasedPreview() {
    PreviewTheme {
        // Both the manage and support slots use the first preview card. They are null when there
        // are no cards.
        Paywall(
            entry = PaywallEntry.FromScreenFeature,
            capability = Capability.Remote,
            isPurchased = true,
            manageOffer = previewCards?.firstOrNull(),
            supportOffer = previewCards?.firstOrNull(),
        )
    }
}

@Preview
@Composable
private fun NotAvailablePreview() {
    PreviewTheme {
        Paywall(
            entry = PaywallEntry.FromScreenFeature,
            capability = Capability.Remote,
            purchaseNotice = PurchaseNotice.FailedToOpen,
        )
    }
}
