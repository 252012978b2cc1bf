package now.getlinked.link.ui

import now.getlinked.display.domain.ExtendAvailability

/** A Mac's Extend tile: whether extending is available and what a tap does. */
internal class ExtendTile(
    val available: Boolean,
    val onClick: () -> Unit,
) {
    companion object {
        /**
         * Build the current Mac's Extend tile, or null when the hero is not a Mac or [extend] is null.
         * The hero's own id is used when set, otherwise [focus]; the tile is available only when the
         * Mac is connected and its entry in [extend] is missing or [ExtendAvailability.Available].
         */
        fun of(
            hero: HomeHero,
            focus: String?,
            extend: Map<String, ExtendAvailability>?,
            onExtend: (String) -> Unit,
        ): ExtendTile? {
            if (extend == null || hero !is HomeHero.Mac) return null
            // An empty hero id counts as unset, so focus is used; pin can still be null.
            val pin = hero.id.takeIf { it.isNotEmpty() } ?: focus
            val connected = pin != null && hero.link is PhoneLinkStatus.Connected
            // A Mac missing from extend counts as Available; any other entry disables the tile.
            val available = connected && (extend[pin] ?: ExtendAvailability.Available) == ExtendAvailability.Available
            // Without a pin, a tap does nothing.
            return ExtendTile(available = available) { pin?.let(onExtend) }
        }
    }
}
