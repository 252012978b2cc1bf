/*
 * Builds a Pair of a fingerprint and a flag through a suspending invoke.
 */
package now.getlinked.liveupdates.application

import now.getlinked.link.domain.Fingerprint

internal object FingerprintFlag {
	suspend operator fun invoke(fingerprint: Fingerprint, flag: Boolean) =
		Pair(fingerprint, flag)
}
