package now.getlinked.nearby.application

import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkRoute

/** Accepts a fingerprint and route and does nothing with them. */
internal object IgnoredRoute : (Fingerprint, LinkRoute) -> Unit {
    /**
     * Returns Unit without using either argument, so calling it has no effect.
     */
    override fun invoke(fingerprint: Fingerprint, route: LinkRoute) = Unit
}
