package now.getlinked.mac.app

import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkRoute

/** Looks up the Play-on-TV route to a TV (null when the link has no path stats for it). */
internal class PlayOnTvRouteLookup(
    private val macApp: MacApp,
) : suspend (String) -> LinkRoute? {
    /**
     * Null when pathStats returns null, and the string is wrapped as a Fingerprint.
     */
    override suspend fun invoke(tv: String) = macApp.linkService.pathStats(Fingerprint(tv))?.route
}
