package now.getlinked.store.ui

import now.getlinked.store.domain.Capability

/**
 * One request to the store. [lead] is required; the capability and paywall
 * lead are optional.
 */
data class StoreRequest(
    val lead: String,
    val capability: Capability? = null,
    val paywallLead: PaywallLead? = null,
)
