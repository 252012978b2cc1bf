@file:JvmName("RtcAttemptKt")

package now.getlinked.link.application

import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds

// Time allowed for a connection pair to settle.
internal val PAIR_SETTLES = 2.seconds

/** Time within which a same-network pair is expected to settle. */
val LOCAL_PAIR_WITHIN = 2.seconds

/** Time within which a direct pair is expected to settle. */
val DIRECT_PAIR_WITHIN = 4.seconds

/** How long a live path may go quiet before it is treated as lost. */
val LOST_PATH_GRACE = 5.seconds

/** Interval between checks of a relayed path. */
val RELAY_CHECK = 1.minutes
