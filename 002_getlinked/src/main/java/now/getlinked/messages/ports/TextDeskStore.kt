package now.getlinked.messages.ports

import now.getlinked.messages.domain.TextDesk

// Loads and saves the text desk.
interface TextDeskStore {
    /**
     * Never null, so a desk must exist even before any save.
     */
    fun load(): TextDesk

    fun save(desk: TextDesk)
}
