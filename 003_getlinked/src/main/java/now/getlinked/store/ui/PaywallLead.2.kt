package now.getlinked.store.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import org.jetbrains.compose.resources.stringResource

/** The display name of [lead]'s title. */
@Composable
internal fun leadName(lead: PaywallLead) = stringResource(lead.title)

/**
 * The request's lead text is the localized title passed through includedLead.
 */
@Composable
internal fun storeRequest(lead: PaywallLead): StoreRequest =
    StoreRequest(
        lead = includedLead(leadName(lead)),
        capability = lead.capability,
        paywallLead = lead,
    )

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
    val open = LocalOpenStore.current
    val request = storeRequest(lead)
    return if (open != null && lacks(lead)) {
        // Keyed on open and request, so the same lambda comes back across recompositions until
        // either changes.
        remember(open, request) { { open(request) } }
    } else {
        // With no store provided here, the tap reaches onClick even when the capability is
        // missing.
        onClick
    }
}

/** An upgrade button for `lead`. */
@Composable
fun UpgradeButton(
    lead: PaywallLead,
    modifier: Modifier = Modifier,
) {
    val request = storeRequest(lead)
    now.getlinked.store.ui.UpgradeButton(request.lead, lead.capability, modifier, lead)
}
