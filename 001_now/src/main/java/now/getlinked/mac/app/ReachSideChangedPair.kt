/*
 * Bundles a plan and a relay flag into a pair, with the plan first.
 */
package now.getlinked.mac.app

import now.getlinked.store.domain.Entitlement

internal fun reachSideChangedPair(plan: Entitlement, relay: Boolean): Pair<Entitlement, Boolean> =
    plan to relay
