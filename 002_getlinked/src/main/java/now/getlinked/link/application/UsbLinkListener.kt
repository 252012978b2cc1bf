package now.getlinked.link.application

import kotlin.time.Duration

/**
 * Time a peer has to say hello after connecting.
 */
val HELLO_WITHIN: Duration = Duration.parse("15s")
