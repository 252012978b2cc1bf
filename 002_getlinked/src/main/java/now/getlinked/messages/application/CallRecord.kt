/*
 * Holds one call entry for a peer fingerprint; caller may be null and duration defaults to null.
 */
package now.getlinked.messages.application

import now.getlinked.link.domain.Fingerprint

data class CallRecord(
    val peer: Fingerprint,
    val id: String,
    val app: String,
    val appName: String,
    val caller: String?,
    val time: Long,
    val missed: Boolean,
    val duration: Long? = null
)
