/*
 * Port for storing one saved account that can be loaded, saved and cleared.
 */
package now.getlinked.account.ports

import now.getlinked.account.domain.SavedAccount

interface AccountStore {
    /**
     * A null result means no account is stored.
     */
    fun load(): SavedAccount?

    fun save(account: SavedAccount)

    fun clear()
}
