/*
 * Returns the string values of those fingerprints in all that also appear in tried.
 */
package now.getlinked.mac.app

import now.getlinked.link.domain.Fingerprint

class MacAppMenuTriedFilter {

    suspend operator fun invoke(all: Set<Fingerprint>, tried: Set<Fingerprint>): Set<String> = all.filter {
        fp -> fp in tried
    }.mapTo(mutableSetOf()) { fp -> fp.value }
}
