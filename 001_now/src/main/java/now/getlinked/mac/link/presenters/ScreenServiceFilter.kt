package now.getlinked.mac.link.presenters

import now.getlinked.link.domain.Fingerprint

/** Whether screen mirroring is allowed for a peer. */
internal class ScreenServiceFilter(private val features: LinkFeatures) : (Fingerprint) -> Boolean {
    /**
     * A wired peer may mirror even when mirroring is otherwise disallowed.
     */
    override operator fun invoke(fingerprint: Fingerprint): Boolean =
        features.mirrorAllowed() || features.service.wired(fingerprint)
}
