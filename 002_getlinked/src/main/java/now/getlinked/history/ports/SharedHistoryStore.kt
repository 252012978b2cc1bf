/*
 * Contract for loading and saving the whole list of shared items.
 */
package now.getlinked.history.ports

import now.getlinked.history.domain.SharedItem

interface SharedHistoryStore {
    fun load(): List<SharedItem>
    fun save(items: List<SharedItem>)
}
