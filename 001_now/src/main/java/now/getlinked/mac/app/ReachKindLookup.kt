/*
 * Reports whether the share-directory target with a given fingerprint has kind mac.
 */
package now.getlinked.mac.app

import now.getlinked.link.domain.Fingerprint

internal class ReachKindLookup(
    private val app: MacApp,
) : (Fingerprint) -> Boolean? {
    /**
     * The result is null when no target matches, and if several match, only the first one counts.
     */
    override fun invoke(fingerprint: Fingerprint): Boolean? =
        app.shareDirectory.targets.value.firstOrNull { it.fingerprint == fingerprint }?.let { it.kind == "mac" }
}
