package now.getlinked.find.domain

import kotlin.random.Random
import now.getlinked.link.domain.toHex

/** A new id for one ring: 8 random bytes in hex. */
fun newRingId(): String = Random.nextBytes(8).toHex()
