@file:JvmName("LiveLinksKt")

package now.getlinked.link.ui

import now.getlinked.link.domain.LiveLink

/** A reader that never has a figure. */
val noLive: () -> LiveLink? = { null }
